// Stands in for the view accessors the kotlin-android-extensions plugin (Gradle only) generates
// for layout activity_guide: one property per view GuideActivity uses, looked up by id.
package kotlinx.android.synthetic.main.activity_guide

import android.app.Activity
import android.widget.FrameLayout
import com.yqyxm.stormvolume.R

val Activity.guide_advert_container: FrameLayout
    get() = findViewById(R.id.guide_advert_container)
