/*
 * Builds ASS subtitle override tags as strings, one static method per tag, each returning text
 * that starts with a single backslash for callers to join inside an override block. No state is
 * kept between calls, so the methods can be combined in any order. Many methods only concatenate
 * their arguments. Some clamp or normalise first: on/off flags become 0 or 1, negative blur,
 * border and shadow become 0, animation end times are raised to the start time, and alpha values
 * are turned into hexadecimal.
 */
package ai.ixtero.caption.comm.effect;

public class AssTags {
    /**
     * The double is appended with Java's own formatting, so 30 gives "\fry30.0" rather than
     * "\fry30".
     */
    public static String rotationY(double jd) {
        return "\\fry" + jd;
    }

    public static String rotationZ(double jd) {
        return "\\frz" + jd;
    }

    public static String fontSize(int siz) {
        return "\\fs" + siz;
    }

    public static String fontScaleX(int scx) {
        return "\\fscx" + scx;
    }


    /**
     * One percentage sets both axes, e.g. 120 gives "\fscx120\fscy120".
     */
    public static String fontScaleXY(int scxy) {
        return "\\fscx" + scxy + "\\fscy" + scxy;
    }


    public static String fontScaleY(int scy) {
        return "\\fscy" + scy;
    }


    public static String fontSpacing(int xs) {
        return "\\fsp" + xs;
    }


    /**
     * Any non-zero value becomes 1, so italic(5) and italic(-1) both give "\i1", while 0 gives
     * "\i0".
     */
    public static String italic(int ite) {
        if (ite != 0) {
            ite = 1;
        }
        return "\\i" + ite;
    }


    /**
     * Coordinates are written in the order given, and the corners are not reordered.
     */
    public static String inverseClipRect(int _sta_x_, int _sta_y_, int _end_x_, int _end_y_) {
        return "\\iclip(" + _sta_x_ + "," + _sta_y_ + "," + _end_x_ + "," + _end_y_ + ")";
    }


    /**
     * The second argument is inserted verbatim, so its syntax is left to the caller.
     */
    public static String inverseClipMask(int _size_, String _tu_) {
        return "\\iclip(" + _size_ + "," + _tu_ + ")";
    }


    public static String karaokeTime(int kala) {
        return "\\k" + kala;
    }


    public static String karaokeFill(int kala) {
        return "\\kf" + kala;
    }


    public static String karaokeOutline(int kala) {
        return "\\ko" + kala;
    }


    /**
     * Delegates unchanged to moveTimed and returns the same string.
     */
    public static String move2(int _sta_pos_x_, int _sta_pos_y_, int _end_pos_x_, int _end_pos_y_, int _sta_time_, int _end_time_) {
        return moveTimed(_sta_pos_x_, _sta_pos_y_, _end_pos_x_, _end_pos_y_, _sta_time_, _end_time_);
    }

    /**
     * The six-argument form is used only when at least one time is non-zero and the end is not
     * before the start. Times 100 and 500 give "\move(x1,y1,x2,y2,100,500)". Both 0 and 0, and 500
     * and 100, drop the times and give the four-argument form.
     */
    public static String moveTimed(int _sta_pos_x_, int _sta_pos_y_, int _end_pos_x_, int _end_pos_y_, int _sta_time_, int _end_time_) {
        if ((_sta_time_ != 0 || _end_time_ != 0) && _end_time_ >= _sta_time_) {
            return "\\move(" + _sta_pos_x_ + "," + _sta_pos_y_ + "," + _end_pos_x_ + "," + _end_pos_y_ + "," + _sta_time_ + "," + _end_time_ + ")";
        }
        return "\\move(" + _sta_pos_x_ + "," + _sta_pos_y_ + "," + _end_pos_x_ + "," + _end_pos_y_ + ")";
    }

    public static String origin(int _org_x_, int _org_y_) {
        return "\\org(" + _org_x_ + "," + _org_y_ + ")";
    }


    public static String drawingScale(int siz) {
        return "\\p" + siz;
    }


    public static String position(int _pos_x_, int _pos_y_) {
        return "\\pos(" + _pos_x_ + "," + _pos_y_ + ")";
    }


    /**
     * Produces exactly the same text as position.
     */
    public static String positionAbsolute(int _pos_x_, int _pos_y_) {
        return "\\pos(" + _pos_x_ + "," + _pos_y_ + ")";
    }


    public static String wrapStyle(int kala) {
        return "\\q" + kala;
    }


    public static String resetStyle(String ys) {
        return "\\r" + ys;
    }


    /**
     * Same 0/1 normalisation as italic.
     */
    public static String strikeout(int dow) {
        if (dow != 0) {
            dow = 1;
        }
        return "\\s" + dow;
    }


    /**
     * Negative values become 0, and the int cast truncates the rest toward zero, so 2.9 gives
     * "\shad2".
     */
    public static String shadow(float sha) {
        if (sha < 0.0f) {
            sha = 0.0f;
        }
        return "\\shad" + ((int) sha);
    }


    /**
     * The argument goes inside the parentheses verbatim, with no times added.
     */
    public static String transform(String tzi) {
        return "\\t(" + tzi + ")";
    }


    /**
     * An end time before the start is raised to the start, so animate(300, 100, "\fs40") yields
     * "\t(300,300,\fs40)".
     */
    public static String animate(int _sta_time_, int _end_time_, String _eff_) {
        if (_end_time_ < _sta_time_) {
            _end_time_ = _sta_time_;
        }
        return "\\t(" + _sta_time_ + "," + _end_time_ + "," + _eff_ + ")";
    }


    /**
     * Same end-time rule as animate, with the acceleration value placed between the times and the
     * effect.
     */
    public static String animateAccel(int _sta_time_, int _end_time_, int _aa_, String _eff_) {
        if (_end_time_ < _sta_time_) {
            _end_time_ = _sta_time_;
        }
        return "\\t(" + _sta_time_ + "," + _end_time_ + "," + _aa_ + "," + _eff_ + ")";
    }


    public static String karaokeSweep(int kala) {
        return "\\K" + kala;
    }


    public static String underline(int dow) {
        if (dow != 0) {
            dow = 1;
        }
        return "\\u" + dow;
    }


    public static String alignmentLegacy(int wz) {
        return "\\a" + wz;
    }


    public static String borderX(int _bord_) {
        return "\\xbord" + _bord_;
    }


    /**
     * 255 and 0 return fixed two-digit forms. Other values pass through Integer.toHexString and
     * are uppercased without zero padding, so 128 gives "&H80&" and 10 gives "&HA&". A hex string
     * longer than five characters, as for any negative input, keeps only its characters at indices
     * 2 to 4, so -1 (ffffffff) gives "FFF".
     */
    public static String primaryAlpha(int alp) {
        if (alp == 255) {
            return "\\1a&HFF&";
        }
        if (alp == 0) {
            return "\\1a&H00&";
        }
        String destStr = Integer.toHexString(alp);
        if (destStr.length() > 5) {
            destStr = destStr.substring(2, 5);
        }
        return "\\1a&H" + destStr.toUpperCase() + "&";
    }


    public static String shadowX(int _shad_) {
        return "\\xshad" + _shad_;
    }


    /**
     * The colour string is uppercased and wrapped between &H and &, with no check of its length or
     * characters. A null argument throws NullPointerException.
     */
    public static String primaryColor(String cor) {
        return "\\1c&H" + cor.toUpperCase() + "&";
    }


    /**
     * Same conversion as primaryAlpha, written with the 2a tag.
     */
    public static String secondaryAlpha(int alp) {
        if (alp == 255) {
            return "\\2a&HFF&";
        }
        if (alp == 0) {
            return "\\2a&H00&";
        }
        String destStr = Integer.toHexString(alp);
        if (destStr.length() > 5) {
            destStr = destStr.substring(2, 5);
        }
        return "\\2a&H" + destStr.toUpperCase() + "&";
    }


    /**
     * Same wrapping as primaryColor, with the 2c tag.
     */
    public static String secondaryColor(String cor) {
        return "\\2c&H" + cor.toUpperCase() + "&";
    }


    public static String borderY(int _bord_) {
        return "\\ybord" + _bord_;
    }


    /**
     * Same conversion as primaryAlpha, with the 3a tag.
     */
    public static String outlineAlpha(int alp) {
        if (alp == 255) {
            return "\\3a&HFF&";
        }
        if (alp == 0) {
            return "\\3a&H00&";
        }
        String destStr = Integer.toHexString(alp);
        if (destStr.length() > 5) {
            destStr = destStr.substring(2, 5);
        }
        return "\\3a&H" + destStr.toUpperCase() + "&";
    }


    public static String shadowY(int _shad_) {
        return "\\yshad" + _shad_;
    }


    /**
     * Same conversion as primaryAlpha, with the 4a tag.
     */
    public static String shadowAlpha(int alp) {
        if (alp == 255) {
            return "\\4a&HFF&";
        }
        if (alp == 0) {
            return "\\4a&H00&";
        }
        String destStr = Integer.toHexString(alp);
        if (destStr.length() > 5) {
            destStr = destStr.substring(2, 5);
        }
        return "\\4a&H" + destStr.toUpperCase() + "&";
    }


    /**
     * Unlike primaryAlpha, 0 and 255 get no special case, so 0 gives "\alpha&H0&" and 255 gives
     * "\alpha&HFF&".
     */
    public static String alpha(int alp) {
        String destStr = Integer.toHexString(alp);
        if (destStr.length() > 5) {
            destStr = destStr.substring(2, 5);
        }
        return "\\alpha&H" + destStr.toUpperCase() + "&";
    }


    public static String alignment(int wz) {
        return "\\an" + wz;
    }


    /**
     * Same 0/1 normalisation as italic, so bold(700) gives "\b1".
     */
    public static String bold(int bol) {
        if (bol != 0) {
            bol = 1;
        }
        return "\\b" + bol;
    }


    /**
     * Negative values become 0, and there is no upper limit, unlike blur.
     */
    public static String blurEdges(int _be_) {
        if (_be_ < 0) {
            _be_ = 0;
        }
        return "\\be" + _be_;
    }

    public static String blurEdgesClamped(int _be_) {
        if (_be_ < 0) {
            _be_ = 0;
        }
        return "\\be" + _be_;
    }

    /**
     * Clamped to 0 through 100, so 150 gives "\blur100" and -3 gives "\blur0".
     */
    public static String blur(int _blur_) {
        if (_blur_ < 0) {
            _blur_ = 0;
        }
        if (_blur_ > 100) {
            _blur_ = 100;
        }
        return "\\blur" + _blur_;
    }

    /**
     * Negative values become 0, and the float keeps Java formatting, so 2 gives "\bord2.0" and 1.5
     * gives "\bord1.5".
     */
    public static String border(float bor) {
        if (bor < 0.0f) {
            bor = 0.0f;
        }
        return "\\bord" + bor;
    }


    public static String outlineColor(String cor) {
        return "\\3c&H" + cor.toUpperCase() + "&";
    }


    public static String shadowColor(String cor) {
        return "\\4c&H" + cor.toUpperCase() + "&";
    }


    public static String clipRect(int c_x1, int c_y1, int c_x2, int c_y2) {
        return "\\clip("+ c_x1 + ","+ c_y1 + ","+ c_x2 + ","+ c_y2 +")";
    }
    public static String clipMask(int _size_, String _tu_) {
            return "\\clip("+ _size_ +","+ _tu_ +")";
    }


    public static String fade(int in_t, int out_t) {
        return "\\fad("+in_t+","+out_t+")";
    }


    public static String shearX(int _fax_) {
        return "\\fax" + _fax_;
    }


    public static String shearY(int _fay_) {
        return "\\fay" + _fay_;
    }


    public static String encoding(int xs) {
        return "\\fe" + xs;
    }


    public static String fontName(String nam) {
        return "\\fn" + nam;
    }


    public static String rotation(int jd) {
        return "\\fr" + jd;
    }


    /**
     * Same double formatting as rotationY, so 45 gives "\frx45.0".
     */
    public static String rotationX(double jd) {
        return "\\frx" + jd;
    }
}
