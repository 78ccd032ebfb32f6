/*
 * Builds a fixed, ordered table of barcode reader settings once per instance and hands it out
 * either whole or filtered to the standard subset. The init block appends a group header, which
 * has no options, followed by the selectable settings of that group. Each selectable setting
 * carries its option list, a default option position, a switch flag, a standard flag and a
 * MemoryInfo offset and mask. getAllSettings exposes the list as built. getStandardSettings copies
 * out the entries whose isStandard flag is set, keeping catalog order. No method of this class
 * changes the list after init.
 */
package app.barcode.settings

import com.starmicronics.starquicksetuputility.R

class BcrSettingCatalog {

	/**
	 * Backing list in display order. Each entry's index equals its position here, running 0 to 60
	 * over 61 entries, so inserting an entry in the middle means renumbering every later index by
	 * hand.
	 */
	private val settings: MutableList<BcrSetting> = mutableListOf()

	/**
	 * Every block follows one pattern: a header from the three-argument constructor, then one run
	 * block per selectable setting. After the options list, the arguments go defaultIndex,
	 * isSwitch, isStandard, memoryInfo, index. Note that isSwitch comes before isStandard, so
	 * swapping the two still compiles.
	 */
	init {

		// Header rows use the short constructor, so their options and memoryInfo are null and
		// their defaultIndex is 0.
		settings.add(BcrSetting(R.string.BCRSetting_Group_PowerOn, true, 0))

		// run gives each block its own scope, so the local name options can be reused and every
		// setting gets a separate list object.
		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			// Each option pairs a label resource, a code string and a byte value. This class never
			// parses the code strings. Every option byte in the table has no bits outside its
			// setting's mask; here 0x00 and 0x10 both fit mask 0x10.
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "0A40", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "0A41", 0x10.toByte()))

			// defaultIndex 1 selects the second option, Valid with byte 0x10. It is a standard
			// switch at offset 0x00.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_PowerOn_SoundEffect, options, 1, true, true, MemoryInfo(0x00, 0x10), 1))
		}

		// The Scan header is not standard, and neither are its two settings, so the standard view
		// skips this whole group.
		settings.add(BcrSetting(R.string.BCRSetting_Group_Scan, false, 2))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Scan_Mode_Standard, "8AC2", 0x02.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Scan_Mode_Momentary, "8AC4", 0x04.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Scan_Mode_Continue, "8AC1", 0x01.toByte()))

			// Three options make this a list choice rather than a switch. Default 0 is Standard,
			// byte 0x02, and all three bytes (0x02, 0x04, 0x01) fit inside mask 0x0f.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Scan_Mode, options, 0, false, false, MemoryInfo(0x40, 0x0f), 3))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "8B60", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "8B61", 0x40.toByte()))

			// Shares offset 0x41 with the good-read beep setting below. Their masks, 0x40 and
			// 0x01, do not overlap, so the two settings occupy different bits of the same byte.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Scan_RejectSame, options, 0, true, false, MemoryInfo(0x41, 0x40), 4))
		}

		// The Beep header is standard, but only good read and level under it are. The standard
		// view therefore shows this header with two of its four settings.
		settings.add(BcrSetting(R.string.BCRSetting_Group_Beep, true, 5))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "8B00", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "8B01", 0x01.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Beep_GoodRead, options, 1, true, true, MemoryInfo(0x41, 0x01), 6))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Level_Low, "8142001", 0x01.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Level_Middle, "8142005", 0x05.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Level_High, "8142009", 0x09.toByte()))

			// Mask 0xff exceeds Byte's range, so toByte() wraps it to -1, all eight bits set.
			// Literals up to 0x7f, like 0x0f above, are accepted as Byte without the call.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Beep_Level, options, 1, false, true, MemoryInfo(0x54, 0xff.toByte()), 7))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Tone_Low, "8162014", 0x0e.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Tone_Middle, "8162027", 0x1b.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Tone_High, "8162040", 0x28.toByte()))

			// Level, time and tone take offsets 0x54, 0x55 and 0x56, although the list places tone
			// before time. All three use the full-byte mask.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Beep_Tone, options, 1, false, false, MemoryInfo(0x56, 0xff.toByte()), 8))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Time_100ms, "8152010", 0x0a.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Beep_Time_200ms, "8152020", 0x14.toByte()))

			// This setting has two options but isSwitch is false. The switch flag is set per entry
			// and is not derived from the option count, though every entry flagged as a switch
			// does have exactly two options.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Beep_Time, options, 0, false, false, MemoryInfo(0x55, 0xff.toByte()), 9))
		}

		// Each symbology group from here holds a Read setting with mask 0x80. Where a group has
		// further settings, they sit at the next offset; UPC-A uses 0x80 and 0x81.
		settings.add(BcrSetting(R.string.BCRSetting_Group_UPC_A, true, 10))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "AA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "AA71", 0x80.toByte()))

			// 0x80 is outside Byte's range, so both the Valid option byte and the mask become -128
			// after toByte(). The Valid value equals the mask, and Invalid is 0x00.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0x80, 0x80.toByte()), 11))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_None, "AB90", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2, "AB91", 0x04.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_5, "AB92", 0x08.toByte()))
			// The add-on bytes 0x00, 0x04, 0x08 and 0x0c cover every combination of the two bits
			// in mask 0x0c. The 2-plus-5 option is both bits, 0x04 | 0x08.
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2_5, "AB93", 0x0c.toByte()))

			// Add-on is not standard even though its header is, so the standard view shows UPC-A
			// with Read only.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_AddOn, options, 0, false, false, MemoryInfo(0x81, 0x0c), 12))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_UPC_E, true, 13))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "BA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "BA71", 0x80.toByte()))

			// Read offsets step by 0x18 from one symbology to the next: UPC-A 0x80, UPC-E 0x98,
			// EAN-13 0xb0, EAN-8 0xc8, Code 39 0xe0, Code 128 0xf8, Codabar 0x110, and so on up to
			// 0x248. List order differs from offset order.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0x98, 0x80.toByte()), 14))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_None, "BB90", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2, "BB91", 0x04.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_5, "BB92", 0x08.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2_5, "BB93", 0x0c.toByte()))

			// Same layout as UPC-A one step later, with add-on at 0x99. Only the code strings
			// differ; the mask and option bytes are the same.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_AddOn, options, 0, false, false, MemoryInfo(0x99, 0x0c), 15))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_EAN_13, true, 16))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "CA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "CA71", 0x80.toByte()))

			// EAN-13 Read sits at 0xb0 and its add-on at 0xb1, following the same layout.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0xb0, 0x80.toByte()), 17))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_None, "CB90", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2, "CB91", 0x04.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_5, "CB92", 0x08.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2_5, "CB93", 0x0c.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_AddOn, options, 0, false, false, MemoryInfo(0xb1, 0x0c), 18))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_EAN13_top_digit_zero_reading_Invalid, "A082001", 0x01.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_EAN13_top_digit_zero_reading_Valid, "A082000", 0x00.toByte()))

			// Standard switch at offset 0x88 with a full-byte mask. Unlike the Read switches, the
			// first option carries byte 0x01 and the second 0x00, so default 0 picks 0x01.
			settings.add(BcrSetting(R.string.BCRSetting_EAN13_top_digit_zero_reading, options, 0, true, true, MemoryInfo(0x88, 0xff.toByte()), 19))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_EAN_8, true, 20))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "DA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "DA71", 0x80.toByte()))

			// EAN-8 repeats the Read and add-on pair at 0xc8 and 0xc9.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0xc8, 0x80.toByte()), 21))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_None, "DB90", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2, "DB91", 0x04.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_5, "DB92", 0x08.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_AddOn_2_5, "DB93", 0x0c.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_AddOn, options, 0, false, false, MemoryInfo(0xc9, 0x0c), 22))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Codabar, true, 23))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "GA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "GA71", 0x80.toByte()))

			// Read and the start/stop setting below both use offset 0x110, with masks 0x80 and
			// 0x01, so they cover separate bits of one byte. Type sits at the next offset, 0x111.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0x110, 0x80.toByte()), 24))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Codabar_Type_Op1, "GB90", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Codabar_Type_Op2, "GB91", 0x04.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Codabar_Type_Op3, "GB92", 0x08.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Codabar_Type_Op4, "GB93", 0x0c.toByte()))

			// The four type options use the same bytes as the add-on settings, every combination
			// of mask 0x0c.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Type, options, 0, false, false, MemoryInfo(0x111, 0x0c), 25))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "GA00", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "GA01", 0x01.toByte()))

			// A non-standard switch defaulting to index 0, byte 0x00.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_SameStartStopCode, options, 0, true, false, MemoryInfo(0x110, 0x01), 26))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Code_128, true, 27))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "FA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "FA71", 0x80.toByte()))

			// Code 128 Read sits at 0xf8, which comes before Codabar's 0x110 in memory although
			// the list places it after.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0xf8, 0x80.toByte()), 28))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Code_128_Type_Op1, "FB90", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Code_128_Type_Op2, "FB91", 0x04.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Code_128_Type_Op3, "FB92", 0x08.toByte()))

			// The three options use only 0x00, 0x04 and 0x08 of mask 0x0c, so the value 0x0c is
			// never offered here. The checksum setting below shares offset 0xf9 through mask 0xc0.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Type, options, 0, false, false, MemoryInfo(0xf9, 0x0c), 29))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "FBB0", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "FBB1", 0x40.toByte()))

			// A switch whose default is Valid, index 1, byte 0x40. Its mask 0xc0 is -64 as a Byte
			// and is two bits wide, yet only 0x00 and 0x40 are offered. Code 93's version below
			// also offers 0x80.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_VerifyChecksum, options, 1, true, false, MemoryInfo(0xf9, 0xc0.toByte()), 30))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Code_93, true, 31))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "KA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "KA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0x170, 0x80.toByte()), 32))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "KBB0", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_VerifyChecksum1, "KBB1", 0x40.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_VerifyChecksum2, "KBB2", 0x80.toByte()))

			// The only three-way checksum choice, with isSwitch false. Default index 2 selects
			// VerifyChecksum2, byte 0x80.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_VerifyChecksum, options, 2, false, false, MemoryInfo(0x171, 0xc0.toByte()), 33))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Code_39, true, 34))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "EA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "EA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 1, true, true, MemoryInfo(0xe0, 0x80.toByte()), 35))
		}

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Code_39_Type_Standard, "EB90", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Code_39_Type_FullAscii, "EB91", 0x04.toByte()))

			// Code 39 type offers two of mask 0x0c's values, 0x00 and 0x04.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Type, options, 0, false, false, MemoryInfo(0xe1, 0x0c), 36))
		}

		// From Code 11 on, every group is non-standard and holds a single Read switch defaulting
		// to index 0, Invalid. The standard groups above default Read to index 1, Valid.
		settings.add(BcrSetting(R.string.BCRSetting_Group_Code_11, false, 37))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "LA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "LA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x188, 0x80.toByte()), 38))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Interleaved2of5, false, 39))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "HA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "HA71", 0x80.toByte()))

			// Interleaved 2 of 5 uses 0x128, filling the gap between Codabar at 0x110 and
			// Industrial 2 of 5 at 0x140.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x128, 0x80.toByte()), 40))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Industrial2of5, false, 41))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "IA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "IA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x140, 0x80.toByte()), 42))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Matrix2of5, false, 43))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "JA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "JA71", 0x80.toByte()))

			// Matrix 2 of 5 at 0x158 is the last offset before Code 93's 0x170, which appears much
			// earlier in the list.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x158, 0x80.toByte()), 44))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_MSI, false, 45))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "MA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "MA71", 0x80.toByte()))

			// MSI, UK and Telepen continue the 0x18 step after Code 11's 0x188: 0x1a0, 0x1b8 and
			// 0x1d0.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x1a0, 0x80.toByte()), 46))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_UK, false, 47))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "NA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "NA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x1b8, 0x80.toByte()), 48))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_Telepen, false, 49))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "OA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "OA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x1d0, 0x80.toByte()), 50))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_RSS, false, 51))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "PA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "PA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x1e8, 0x80.toByte()), 52))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_RSSLimit, false, 53))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "QA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "QA71", 0x80.toByte()))

			// The RSS variants keep the same step: 0x1e8, 0x200, 0x218, 0x230 and 0x248.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x200, 0x80.toByte()), 54))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_RSSStack, false, 55))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "RA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "RA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x218, 0x80.toByte()), 56))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_RSSExpansionLimit, false, 57))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "SA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "SA71", 0x80.toByte()))

			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x230, 0x80.toByte()), 58))
		}

		settings.add(BcrSetting(R.string.BCRSetting_Group_RSSExpansionStack, false, 59))

		run {
			val options: MutableList<BarcodeReaderValueItem> = mutableListOf()
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Invalid, "TA70", 0x00.toByte()))
			options.add(BarcodeReaderValueItem(R.string.BCRSetting_Setting_Common_Valid, "TA71", 0x80.toByte()))

			// Index 60 is the last entry, giving 61 rows, so an appended entry would take index
			// 61.
			settings.add(BcrSetting(R.string.BCRSetting_Setting_Read, options, 0, true, false, MemoryInfo(0x248, 0x80.toByte()), 60))
		}

	}

	/**
	 * Returns the backing MutableList itself, typed as List, so callers see every header and
	 * setting in catalog order without a copy.
	 */
	fun getAllSettings(): List<BcrSetting> {
		return settings
	}

	/**
	 * Builds a new list on every call holding the isStandard entries, headers included, in catalog
	 * order. Indexes are not renumbered: the result starts with entries 0 and 1, then jumps to the
	 * Beep header, so entry 5 sits at position 2.
	 */
	fun getStandardSettings(): List<BcrSetting> {
		val filtered = mutableListOf<BcrSetting>()
		for (item in settings) {
			// Each entry is judged only by its own flag and not by the group it belongs to. A
			// standard setting under a non-standard header would therefore appear without its
			// header.
			if (item.isStandard) {
				filtered.add(item)
			}
		}
		return filtered
	}
}
