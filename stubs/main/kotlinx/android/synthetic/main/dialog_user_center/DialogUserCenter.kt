// Stands in for the view accessors the kotlin-android-extensions plugin (Gradle only) generates
// for layout dialog_user_center: one property per view UserCenterDialog uses, looked up by id.
package kotlinx.android.synthetic.main.dialog_user_center

import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.selmero.cattle.views.TaskProgressView
import com.yqyxm.stormvolume.R

val Dialog.headView: ImageView
    get() = findViewById(R.id.headView)

val Dialog.userNickName: TextView
    get() = findViewById(R.id.userNickName)

val Dialog.userIdView: TextView
    get() = findViewById(R.id.userIdView)

val Dialog.levelProgress: TaskProgressView
    get() = findViewById(R.id.levelProgress)

val Dialog.musicSwitcher: CompoundButton
    get() = findViewById(R.id.musicSwitcher)

val Dialog.closeButton: View
    get() = findViewById(R.id.closeButton)

val Dialog.loginOutButton: View
    get() = findViewById(R.id.loginOutButton)

val Dialog.item1: View
    get() = findViewById(R.id.item1)

val Dialog.item3: View
    get() = findViewById(R.id.item3)

val Dialog.item4: View
    get() = findViewById(R.id.item4)

val Dialog.item5: View
    get() = findViewById(R.id.item5)

val Dialog.item6: View
    get() = findViewById(R.id.item6)
