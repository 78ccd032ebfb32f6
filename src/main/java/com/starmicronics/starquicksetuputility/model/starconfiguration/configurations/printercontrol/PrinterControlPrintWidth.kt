package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PrinterControlPrintWidth(
    override val id: String,
    override var displayName: Int // Resource Id of the display name string.
) : StarConfigurationOption {
    /**
     * Default is declared first and is the only entry without a numeric alias, so only the exact
     * string "default" decodes to it. The widths after it are declared in descending order from
     * 72mm down to 15mm, mostly in 1 mm steps (8 dots each), with 52.5mm and 50.8mm as the only
     * fractional sizes. That declaration order is the order reported by entries and values(), and
     * it sets each entry's ordinal, so inserting a width in the middle shifts the ordinal of every
     * later entry. Serialization goes by name, not by ordinal, so encoded data is unaffected by a
     * reorder. displayName holds a string resource id and has nothing to do with serialization:
     * the serializer never reads or writes it, so changing a label changes only what is shown.
     */
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),

    // Description:
    // The printer will print as 72mm (576) print width.
    @SerialName("72mm")
    @JsonNames("576") Mm72(id = "72mm", displayName = R.string.AldeRoValue_MM72),

    // Description:
    // The printer will print as 71mm (568) print width.
    @SerialName("71mm")
    @JsonNames("568") Mm71(id = "71mm", displayName = R.string.AldeRoValue_MM71),

    // Description:
    // The printer will print as 70mm (560) print width.
    @SerialName("70mm")
    @JsonNames("560") Mm70(id = "70mm", displayName = R.string.AldeRoValue_MM70),

    // Description:
    // The printer will print as 69mm (552) print width.
    @SerialName("69mm")
    @JsonNames("552") Mm69(id = "69mm", displayName = R.string.AldeRoValue_MM69),

    // Description:
    // The printer will print as 68mm (544) print width.
    @SerialName("68mm")
    @JsonNames("544") Mm68(id = "68mm", displayName = R.string.AldeRoValue_MM68),

    // Description:
    // The printer will print as 67mm (536) print width.
    @SerialName("67mm")
    @JsonNames("536") Mm67(id = "67mm", displayName = R.string.AldeRoValue_MM67),

    // Description:
    // The printer will print as 66mm (528) print width.
    @SerialName("66mm")
    @JsonNames("528") Mm66(id = "66mm", displayName = R.string.AldeRoValue_MM66),

    // Description:
    // The printer will print as 65mm (520) print width.
    @SerialName("65mm")
    @JsonNames("520") Mm65(id = "65mm", displayName = R.string.AldeRoValue_MM65),

    // Description:
    // The printer will print as 64mm (512) print width.
    @SerialName("64mm")
    @JsonNames("512") Mm64(id = "64mm", displayName = R.string.AldeRoValue_MM64),

    // Description:
    // The printer will print as 63mm (504) print width.
    @SerialName("63mm")
    @JsonNames("504") Mm63(id = "63mm", displayName = R.string.AldeRoValue_MM63),

    // Description:
    // The printer will print as 62mm (496) print width.
    @SerialName("62mm")
    @JsonNames("496") Mm62(id = "62mm", displayName = R.string.AldeRoValue_MM62),

    // Description:
    // The printer will print as 61mm (488) print width.
    @SerialName("61mm")
    @JsonNames("488") Mm61(id = "61mm", displayName = R.string.AldeRoValue_MM61),

    // Description:
    // The printer will print as 60mm (480) print width.
    @SerialName("60mm")
    @JsonNames("480") Mm60(id = "60mm", displayName = R.string.AldeRoValue_MM60),

    // Description:
    // The printer will print as 59mm (472) print width.
    @SerialName("59mm")
    @JsonNames("472") Mm59(id = "59mm", displayName = R.string.AldeRoValue_MM59),

    // Description:
    // The printer will print as 58mm (464) print width.
    @SerialName("58mm")
    @JsonNames("464") Mm58(id = "58mm", displayName = R.string.AldeRoValue_MM58),

    // Description:
    // The printer will print as 57mm (456) print width.
    @SerialName("57mm")
    @JsonNames("456") Mm57(id = "57mm", displayName = R.string.AldeRoValue_MM57),

    // Description:
    // The printer will print as 56mm (448) print width.
    @SerialName("56mm")
    @JsonNames("448") Mm56(id = "56mm", displayName = R.string.AldeRoValue_MM56),

    // Description:
    // The printer will print as 55mm (440) print width.
    @SerialName("55mm")
    @JsonNames("440") Mm55(id = "55mm", displayName = R.string.AldeRoValue_MM55),

    // Description:
    // The printer will print as 54mm (432) print width.
    @SerialName("54mm")
    @JsonNames("432") Mm54(id = "54mm", displayName = R.string.AldeRoValue_MM54),

    // Description:
    // The printer will print as 53mm (424) print width.
    @SerialName("53mm")
    @JsonNames("424") Mm53(id = "53mm", displayName = R.string.AldeRoValue_MM53),

    // Description:
    // The printer will print as 52.5mm (420) print width.
    @SerialName("52.5mm")
    @JsonNames("420") Mm52P5(id = "52.5mm", displayName = R.string.AldeRoValue_MM52P5),

    // Description:
    // The printer will print as 52mm (416) print width.
    @SerialName("52mm")
    @JsonNames("416") Mm52(id = "52mm", displayName = R.string.AldeRoValue_MM52),

    // Description:
    // The printer will print as 51mm (408) print width.
    @SerialName("51mm")
    @JsonNames("408") Mm51(id = "51mm", displayName = R.string.AldeRoValue_MM51),

    // Description:
    // The printer will print as 50.8mm (406) print width.
    @SerialName("50.8mm")
    @JsonNames("406") Mm50P8(id = "50.8mm", displayName = R.string.AldeRoValue_MM50P8),

    // Description:
    // The printer will print as 50mm (400) print width.
    @SerialName("50mm")
    @JsonNames("400") Mm50(id = "50mm", displayName = R.string.AldeRoValue_MM50),

    // Description:
    // The printer will print as 49mm (392) print width.
    @SerialName("49mm")
    @JsonNames("392") Mm49(id = "49mm", displayName = R.string.AldeRoValue_MM49),

    // Description:
    // The printer will print as 48mm (384) print width.
    @SerialName("48mm")
    @JsonNames("384") Mm48(id = "48mm", displayName = R.string.AldeRoValue_MM48),

    // Description:
    // The printer will print as 47mm (376) print width.
    @SerialName("47mm")
    @JsonNames("376") Mm47(id = "47mm", displayName = R.string.AldeRoValue_MM47),

    // Description:
    // The printer will print as 46mm (368) print width.
    @SerialName("46mm")
    @JsonNames("368") Mm46(id = "46mm", displayName = R.string.AldeRoValue_MM46),

    // Description:
    // The printer will print as 45mm (360) print width.
    @SerialName("45mm")
    @JsonNames("360") Mm45(id = "45mm", displayName = R.string.AldeRoValue_MM45),

    // Description:
    // The printer will print as 44mm (352) print width.
    @SerialName("44mm")
    @JsonNames("352") Mm44(id = "44mm", displayName = R.string.AldeRoValue_MM44),

    // Description:
    // The printer will print as 43mm (344) print width.
    @SerialName("43mm")
    @JsonNames("344") Mm43(id = "43mm", displayName = R.string.AldeRoValue_MM43),

    // Description:
    // The printer will print as 42mm (336) print width.
    @SerialName("42mm")
    @JsonNames("336") Mm42(id = "42mm", displayName = R.string.AldeRoValue_MM42),

    // Description:
    // The printer will print as 41mm (328) print width.
    @SerialName("41mm")
    @JsonNames("328") Mm41(id = "41mm", displayName = R.string.AldeRoValue_MM41),

    // Description:
    // The printer will print as 40mm (320) print width.
    @SerialName("40mm")
    @JsonNames("320") Mm40(id = "40mm", displayName = R.string.AldeRoValue_MM40),

    // Description:
    // The printer will print as 39mm (312) print width.
    @SerialName("39mm")
    @JsonNames("312") Mm39(id = "39mm", displayName = R.string.AldeRoValue_MM39),

    // Description:
    // The printer will print as 38mm (304) print width.
    @SerialName("38mm")
    @JsonNames("304") Mm38(id = "38mm", displayName = R.string.AldeRoValue_MM38),

    // Description:
    // The printer will print as 37mm (296) print width.
    @SerialName("37mm")
    @JsonNames("296") Mm37(id = "37mm", displayName = R.string.AldeRoValue_MM37),

    // Description:
    // The printer will print as 36mm (288) print width.
    @SerialName("36mm")
    @JsonNames("288") Mm36(id = "36mm", displayName = R.string.AldeRoValue_MM36),

    // Description:
    // The printer will print as 35mm (280) print width.
    @SerialName("35mm")
    @JsonNames("280") Mm35(id = "35mm", displayName = R.string.AldeRoValue_MM35),

    // Description:
    // The printer will print as 34.5mm (276) print width.
    @SerialName("34.5mm")
    @JsonNames("276") Mm34P5(id = "34.5mm", displayName = R.string.AldeRoValue_MM34P5),

    // Description:
    // The printer will print as 34mm (272) print width.
    @SerialName("34mm")
    @JsonNames("272") Mm34(id = "34mm", displayName = R.string.AldeRoValue_MM34),

    // Description:
    // The printer will print as 33mm (264) print width.
    @SerialName("33mm")
    @JsonNames("264") Mm33(id = "33mm", displayName = R.string.AldeRoValue_MM33),

    // Description:
    // The printer will print as 32mm (256) print width.
    @SerialName("32mm")
    @JsonNames("256") Mm32(id = "32mm", displayName = R.string.AldeRoValue_MM32),

    // Description:
    // The printer will print as 31mm (248) print width.
    @SerialName("31mm")
    @JsonNames("248") Mm31(id = "31mm", displayName = R.string.AldeRoValue_MM31),

    // Description:
    // The printer will print as 30mm (240) print width.
    @SerialName("30mm")
    @JsonNames("240") Mm30(id = "30mm", displayName = R.string.AldeRoValue_MM30),

    // Description:
    // The printer will print as 29mm (232) print width.
    @SerialName("29mm")
    @JsonNames("232") Mm29(id = "29mm", displayName = R.string.AldeRoValue_MM29),

    // Description:
    // The printer will print as 28mm (224) print width.
    @SerialName("28mm")
    @JsonNames("224") Mm28(id = "28mm", displayName = R.string.AldeRoValue_MM28),

    // Description:
    // The printer will print as 27mm (216) print width.
    @SerialName("27mm")
    @JsonNames("216") Mm27(id = "27mm", displayName = R.string.AldeRoValue_MM27),

    // Description:
    // The printer will print as 26mm (208) print width.
    @SerialName("26mm")
    @JsonNames("208") Mm26(id = "26mm", displayName = R.string.AldeRoValue_MM26),

    // Description:
    // The printer will print as 25mm (200) print width.
    @SerialName("25mm")
    @JsonNames("200") Mm25(id = "25mm", displayName = R.string.AldeRoValue_MM25),

    // Description:
    // The printer will print as 24mm (192) print width.
    @SerialName("24mm")
    @JsonNames("192") Mm24(id = "24mm", displayName = R.string.AldeRoValue_MM24),

    // Description:
    // The printer will print as 23mm (184) print width.
    @SerialName("23mm")
    @JsonNames("184") Mm23(id = "23mm", displayName = R.string.AldeRoValue_MM23),

    // Description:
    // The printer will print as 22mm (176) print width.
    @SerialName("22mm")
    @JsonNames("176") Mm22(id = "22mm", displayName = R.string.AldeRoValue_MM22),

    // Description:
    // The printer will print as 21mm (168) print width.
    @SerialName("21mm")
    @JsonNames("168") Mm21(id = "21mm", displayName = R.string.AldeRoValue_MM21),

    // Description:
    // The printer will print as 20mm (160) print width.
    @SerialName("20mm")
    @JsonNames("160") Mm20(id = "20mm", displayName = R.string.AldeRoValue_MM20),

    // Description:
    // The printer will print as 19mm (152) print width.
    @SerialName("19mm")
    @JsonNames("152") Mm19(id = "19mm", displayName = R.string.AldeRoValue_MM19),

    // Description:
    // The printer will print as 18mm (144) print width.
    @SerialName("18mm")
    @JsonNames("144") Mm18(id = "18mm", displayName = R.string.AldeRoValue_MM18),

    // Description:
    // The printer will print as 17mm (136) print width.
    @SerialName("17mm")
    @JsonNames("136") Mm17(id = "17mm", displayName = R.string.AldeRoValue_MM17),

    // Description:
    // The printer will print as 16mm (128) print width.
    @SerialName("16mm")
    @JsonNames("128") Mm16(id = "16mm", displayName = R.string.AldeRoValue_MM16),

    // Description:
    // The printer will print as 15mm (120) print width.
    @SerialName("15mm")
    @JsonNames("120") Mm15(id = "15mm", displayName = R.string.AldeRoValue_MM15);
}
