package cn.norvofen.caption.manager;

import cn.norvofen.caption.R;
import cn.norvofen.caption.models.VipRight;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP rights the VIP page lists, in its order: 0 no watermark, 1 free recognition minutes,
 * 2 free song syncs, 3 free OCR minutes. The page fills the numbers of 1 to 3 from the server's
 * config; -1 marks a right without a number.
 */
public class VipRightsManager {

    private static final VipRightsManager INSTANCE = new VipRightsManager();

    public static VipRightsManager getInstance() {
        return INSTANCE;
    }

    public List<VipRight> getRights() {
        List<VipRight> rights = new ArrayList<>();
        rights.add(right(R.string.vip_right_no_watermark, R.string.vip_right_no_watermark_desc, -1));
        rights.add(right(R.string.vip_right_free_time, R.string.vip_right_free_time_desc, 0));
        rights.add(right(R.string.vip_right_free_song, R.string.vip_right_free_song_desc, 0));
        rights.add(right(R.string.vip_right_ocr_time, R.string.vip_right_ocr_time_desc, 0));
        return rights;
    }

    private static VipRight right(int top, int bottom, int data) {
        VipRight r = new VipRight();
        r.setTextLineTop(top);
        r.setTextLineBottom(bottom);
        r.setBottomData(data);
        r.setIconImage(R.drawable.ic_placeholder);
        return r;
    }
}
