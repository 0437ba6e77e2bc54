/*
 * Keeps two kinds of rate-limit state: an in-memory map of when each link was last recorded, and
 * two persisted lists of call timestamps that decide whether to show a human-verification dialog.
 * isLinkAlive treats a link as valid for 30 seconds after recordLink, so recordLink must run first
 * for it to ever return true. Each verify check both reads and rewrites its list, so every call
 * counts as one attempt unless the limit is already reached.
 */
package ai.ixtero.caption.comm.manager

import android.text.TextUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import prefs.PreferenceStore

object LinkManager {

    private val gson = Gson()

    /**
     * Entries are removed only when isLinkAlive finds them expired; links that are recorded but
     * never checked again stay in the map.
     */
    private var linkTimestamps: MutableMap<String, Long> = mutableMapOf()

    private const val LINK_TIMEOUT_MS = 30 * 1000

    private const val ONE_HOUR_MS = 60 * 60 * 1000

    private const val MAX_VERIFY_TIMES = 9

    fun isLinkAlive(link: String): Boolean {
        if (linkTimestamps[link] == null) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        // A stamp exactly 30 000 ms old still counts as alive; an expired entry is deleted, so the
        // next call takes the null path.
        if (currentTime - linkTimestamps[link]!! > LINK_TIMEOUT_MS) {
            linkTimestamps.remove(link)
            return false
        }
        return true
    }

    /**
     * 判断是否需要展示人机验证弹框（获取创建AI视频任务订单接口功能）
     */
    fun needMivoViaShowHumanVerify(): Boolean {
        val modelText = PreferenceStore.getInstance()
            .getStringWithDefault("key_get_ai_video_create_order_times", "")
        if (!TextUtils.isEmpty(modelText)) {
            val modelList: List<Long> = gson.fromJson<List<Long>>(
                modelText,
                object : TypeToken<List<Long>>() {}.type
            )
            var verifyTimes = mutableListOf<Long>()
            val currentTime = System.currentTimeMillis()
            modelList.forEach {
                // Drops timestamps older than one hour, so the stored list only ever holds the
                // sliding window's entries.
                if (it > (currentTime - ONE_HOUR_MS)) {
                    verifyTimes.add(it)
                }
            }
            // More than 9 calls in the last hour triggers verification, and the current call is
            // then not added, so the window can drain. For example, 10 recent stamps return true,
            // while 9 stamps add now, store 10 and return false.
            if (verifyTimes.size > MAX_VERIFY_TIMES) {
                PreferenceStore.getInstance().putString(
                    "key_get_ai_video_create_order_times",
                    gson.toJson(verifyTimes)
                )
                return true
            } else {
                verifyTimes.add(currentTime)
                PreferenceStore.getInstance().putString(
                    "key_get_ai_video_create_order_times",
                    gson.toJson(verifyTimes)
                )
                return false
            }
        } else {
            // A missing or empty stored value starts the list with this call's timestamp.
            val listText: String = gson.toJson(listOf(System.currentTimeMillis()))
            PreferenceStore.getInstance().putString("key_get_ai_video_create_order_times", listText)
            return false
        }
    }

    /**
     * 判断是否需要展示人机验证弹框（获取视频信息功能）
     */
    fun needShowHumanVerify(): Boolean {
        // Same rule as needMivoViaShowHumanVerify, but with its own preference key, so the two
        // counts are independent.
        val modelText =
            PreferenceStore.getInstance().getStringWithDefault("key_get_video_info_times", "")
        if (!TextUtils.isEmpty(modelText)) {
            val modelList: List<Long> = gson.fromJson<List<Long>>(
                modelText,
                object : TypeToken<List<Long>>() {}.type
            )
            var verifyTimes = mutableListOf<Long>()
            val currentTime = System.currentTimeMillis()
            modelList.forEach {
                if (it > (currentTime - ONE_HOUR_MS)) {
                    verifyTimes.add(it)
                }
            }
            if (verifyTimes.size > MAX_VERIFY_TIMES) {
                PreferenceStore.getInstance().putString(
                    "key_get_video_info_times",
                    gson.toJson(verifyTimes)
                )
                return true
            } else {
                verifyTimes.add(currentTime)
                PreferenceStore.getInstance().putString(
                    "key_get_video_info_times",
                    gson.toJson(verifyTimes)
                )
                return false
            }
        } else {
            val listText: String = gson.toJson(listOf(System.currentTimeMillis()))
            PreferenceStore.getInstance().putString("key_get_video_info_times", listText)
            return false
        }
    }

    /**
     * Overwrites any earlier stamp, restarting this link's 30-second window.
     */
    fun recordLink(link: String) {
        linkTimestamps[link] = System.currentTimeMillis()
    }
}
