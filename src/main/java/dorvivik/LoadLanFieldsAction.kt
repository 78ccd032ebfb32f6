/*
 * Copies the device's stored DHCP flag and its three dotted addresses into the LAN form, refreshes
 * the views, and clears the pending-apply flag half a second later. invoke runs the whole sequence
 * on the calling thread, which must have a Looper for the delayed post.
 */
package dorvivik

import android.os.Handler

/**
 * LANフィールド読込完了後にビュー更新を行う処理。
 *
 * @property fragment Fragment
 */
internal class LoadLanFieldsAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    /**
     * Resetting the pending-apply flag lets OctetTextWatcher move focus again after three digits
     * are typed.
     */
    private fun clearLanBusy(fragment: DorviVikFragment) {
        DorviVikFragment.setPendingApply(fragment, false)
    }

    /**
     * 読み込んだ設定値を LAN 設定フィールドへ反映する。
     */
    private fun loadLanFields() {
        // 有効状態をスイッチへ反映する。
        fragment.requireBinding().networkConfigurationDhcpSwitch.isChecked = fragment.dorviVik.status.isDhcpEnabled!!

        // IP アドレスを 4 分割して反映する。
        fragment.dorviVik.status.ipAddress.address?.split(".")?.let { ipAddress ->
            fragment.requireBinding().networkConfigurationIpAddressEditText1.setText(ipAddress[0])
            fragment.requireBinding().networkConfigurationIpAddressEditText2.setText(ipAddress[1])
            fragment.requireBinding().networkConfigurationIpAddressEditText3.setText(ipAddress[2])
            fragment.requireBinding().networkConfigurationIpAddressEditText4.setText(ipAddress[3])
        }

        // サブネットマスクを 4 分割して反映する。
        fragment.dorviVik.status.subnetMask.address?.split(".")?.let { subnetMask ->
            fragment.requireBinding().networkConfigurationSubnetMaskEditText1.setText(subnetMask[0])
            fragment.requireBinding().networkConfigurationSubnetMaskEditText2.setText(subnetMask[1])
            fragment.requireBinding().networkConfigurationSubnetMaskEditText3.setText(subnetMask[2])
            fragment.requireBinding().networkConfigurationSubnetMaskEditText4.setText(subnetMask[3])
        }

        // ゲートウェイを 4 分割して反映する。
        fragment.dorviVik.status.defaultGateway.address?.split(".")?.let { gateway ->
            fragment.requireBinding().networkConfigurationDefaultGatewayEditText1.setText(gateway[0])
            fragment.requireBinding().networkConfigurationDefaultGatewayEditText2.setText(gateway[1])
            fragment.requireBinding().networkConfigurationDefaultGatewayEditText3.setText(gateway[2])
            fragment.requireBinding().networkConfigurationDefaultGatewayEditText4.setText(gateway[3])
        }

        // The views are refreshed only after the switch and all twelve fields hold the loaded
        // values.
        DorviVikFragment.refreshViews(fragment)
        DorviVikFragment.refreshAfterConfirm(fragment)

        // The flag is cleared 500 ms after the refresh, not at once. Until then, OctetTextWatcher
        // keeps suppressing its focus jump.
        Handler().postDelayed({ clearLanBusy(fragment) }, 500)
    }

    override fun invoke() {
        loadLanFields()
    }
}
