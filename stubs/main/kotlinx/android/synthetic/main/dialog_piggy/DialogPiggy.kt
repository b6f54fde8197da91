// Stands in for the view accessors the kotlin-android-extensions plugin (Gradle only) generates
// for layout dialog_piggy: one property per view PiggyTakeDialog uses, looked up by id.
package kotlinx.android.synthetic.main.dialog_piggy

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.yqyxm.stormvolume.R

val Dialog.descView: TextView
    get() = findViewById(R.id.descView)

val Dialog.takeButtonView: TextView
    get() = findViewById(R.id.takeButtonView)

val Dialog.closeButton: View
    get() = findViewById(R.id.closeButton)

val Dialog.goldCountView: TextView
    get() = findViewById(R.id.goldCountView)
