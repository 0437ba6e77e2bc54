package cn.norvofen.caption.utils;

import cn.norvofen.caption.models.CaptionItem;

import java.util.Comparator;

/** Orders captions by their start time, earliest first. */
public class CaptionItemComparator implements Comparator<CaptionItem> {
    @Override
    public int compare(CaptionItem a, CaptionItem b) {
        return Integer.compare(a.getStartTime(), b.getStartTime());
    }
}
