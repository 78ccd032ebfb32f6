package com.starmicronics.stario10

/**
 * Printer model. Emulation, display name and the supported features of each model are read
 * through the extension properties in printerspec.
 */
enum class GalsaRioModel {
    Unknown,
    TSP650II,
    TSP700II,
    TSP800II,
    TSP100IIU_Plus,
    TSP100IIIW,
    TSP100IIILAN,
    TSP100IIIBI,
    TSP100IIIU,
    TSP100IV,
    TSP100IV_SK,
    mPOP,
    mC_Print2,
    mC_Print3,
    mC_Label3,
    SM_S210i,
    SM_S230i,
    SM_T300,
    SM_T300i,
    SM_T400i,
    SM_L200,
    SM_L300,
    SP700,
    FVP10,
    BSC10,
    BSC10II,
    TSP043,
    TUP500,
    SK1_2xx,
    SK1_3xx
}
