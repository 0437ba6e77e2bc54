/*
 * Output aspect choices, each holding width divided by height as a float (9/16 gives 0.5625); Gson
 * maps each constant to "0" through "4".
 */
package ai.ixtero.caption.comm.model;

import com.google.gson.annotations.SerializedName;

public enum VideoRatio {
    @SerializedName("0")
    ORIGINAL(-1),
    @SerializedName("1")
    RATIO_9_16_tiktok(9f / 16),
    @SerializedName("2")
    RATIO_16_9_youtube(16f / 9),
    @SerializedName("3")
    RATIO_4_5_facebook(4f / 5),
    @SerializedName("4")
    RATIO_1_1_instagram(1f);
    public final float value;

    VideoRatio(float value) {
        this.value = value;
    }
}
