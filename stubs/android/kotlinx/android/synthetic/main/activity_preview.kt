// Stand-in for the view accessors that the retired Kotlin Android Extensions plugin generated for
// layout activity_preview (the plugin can't run in this build): the ids that the code uses.
package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cs.compres.mfgszhq.R

val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_photo: ImageView get() = findViewById(R.id.iv_photo)
val Activity.tv_photo_number: TextView get() = findViewById(R.id.tv_photo_number)
val Activity.tv_save_album: TextView get() = findViewById(R.id.tv_save_album)
val Activity.tv_share_photo: TextView get() = findViewById(R.id.tv_share_photo)
val Activity.tv_complate: TextView get() = findViewById(R.id.tv_complate)
