/*
 * Names the user actions reported to analytics, and BaseActivity sends operationName as the
 * Operation property. Every constant except None repeats its own identifier as that name, so
 * renaming a constant leaves the reported text unchanged unless the string is edited too.
 */
package com.starmicronics.starquicksetuputility

enum class LoggerOperation constructor(val operationName: String) {
    Open("Open"),
    StartWizard("StartWizard"),
    ApplyYes("ApplyYes"),
    InitializeYes("InitializeYes"),
    UpdateFirmware("UpdateFirmware"),
    ReadBluetoothQrCode("ReadBluetoothQrCode"),
    ReadLanQrCode("ReadLanQrCode"),
    Play("Play"),
    SelectFunction("SelectFunction"),
    SelectBit("SelectBit"),
    PrintAll("PrintAll"),
    ClearAll("ClearAll"),
    Register("Register"),
    LogoRegistrationOpen("LogoRegistrationOpen"),
    LogoRegistrationRegisterYes("LogoRegistrationRegisterYes"),
    LogoRegistrationPrint("LogoRegistrationPrint"),
    LogoSelectedOpen("LogoSelectedOpen"),
    LogoSelectedPrint("LogoSelectedPrint"),
    Discovery("Discovery"),
    SelectInfrastructure("SelectInfrastructure"),
    SelectAccessPoint("SelectAccessPoint"),
    Update("Update"),
    InputCodeYes("InputCodeYes"),
    Clear("Clear"),
    RemoveAll("RemoveAll"),
    Skip("Skip"),
    Complete("Complete"),
    NeedSupport("NeedSupport"),
    Export("Export"),
    Import("Import"),
    /**
     * BaseActivity checks for this constant and then reports no event at all.
     */
    None("")
}
