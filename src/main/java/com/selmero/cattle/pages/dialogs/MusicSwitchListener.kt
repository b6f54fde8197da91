/*
 * Shared listener for music switches: it stores the new on/off state in AppSettings and then
 * broadcasts a MusicOpenStateChangeEvent.
 */
package com.selmero.cattle.pages.dialogs

import android.widget.CompoundButton
import com.selmero.cattle.base.AppSettings
import com.selmero.cattle.event.MusicOpenStateChangeEvent
import org.greenrobot.eventbus.EventBus

object MusicSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The setting is saved before posting, so subscribers that read AppSettings see the new
        // value.
        AppSettings.openMusic = isChecked
        EventBus.getDefault()
            .post(MusicOpenStateChangeEvent())
    }
}
