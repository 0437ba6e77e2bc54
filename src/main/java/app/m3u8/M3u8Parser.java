/*
 * Reads an M3U8 media playlist line by line and turns it into a ParseResult of downloadable
 * fragments. parse carries running state across lines: the active key from #EXT-X-KEY, a pending
 * byte range, the next byte offset, the media sequence counter and an ad-section flag toggled by
 * Anvato and Uplynk markers. Each non-tag line becomes a Fragment with an absolute URL, its own
 * copy of the active DecryptInfo and the next sequence number, while URLs inside ad sections are
 * only counted. #EXT-X-MAP lines add an init fragment, and the helpers resolve relative URIs and
 * parse key attributes, byte ranges and hex IVs.
 */
package app.m3u8;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3u8Parser
{
    // ========== 日志标签 ==========
    public static final String logTag = "YouTubeLinkCheckDialog-M3u8Parser";

    // ========== 数据类定义 ==========
    public static class ParseResult
    {
        /**
         * Playlist order, with init fragments in place; ad-section URLs never appear here and are
         * only counted in adCount.
         */
        public List<Fragment> fragments;
        public int totalFragments;
        public int adCount;
        public boolean isLive;
        /**
         * Set once any #EXT-X-KEY line has METHOD=AES-128, and stays true even if a later key line
         * switches back to NONE.
         */
        public boolean isEncrypted;

        public ParseResult()
        {
            fragments = new ArrayList<>();
            totalFragments = 0;
            adCount = 0;
            isLive = false;
            isEncrypted = false;
        }

        @Override
        public String toString()
        {
            return String.format("ParseResult{total=%d, ads=%d, live=%b, encrypted=%b}",
                    totalFragments, adCount, isLive, isEncrypted);
        }
    }

    public static class Fragment
    {
        /**
         * Media fragments take fragmentIndex after it is incremented, so without an init segment
         * they run 1, 2, 3; an init segment takes the value before its increment.
         */
        public int index;
        public String url;
        public DecryptInfo decryptInfo;
        public ByteRange byteRange;
        /**
         * Used by M3u8Decryptor.buildIv when the key line gives no usable 16-byte IV.
         */
        public int mediaSequence;
        public boolean isInitSegment = false;

        @Override
        public String toString()
        {
            return String.format("Fragment{index=%d, url='%s', encrypted=%b}",
                    index, url, decryptInfo != null && decryptInfo.isAes128());
        }
    }

    public static class ByteRange
    {
        /**
         * end is exclusive and equals start plus length, so a range of 1000@500 gives start 500
         * and end 1500.
         */
        public long start;
        public long end;

        public ByteRange(long start, long end)
        {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString()
        {
            return String.format("ByteRange{start=%d, end=%d}", start, end);
        }
    }

    public static class DecryptInfo
    {
        public String method;
        public String keyUri;
        /**
         * parse never sets this; it is filled by M3u8Decryptor.loadKey after a cache hit or a
         * successful download.
         */
        public byte[] key;
        /**
         * Present only if the key line carries IV=0x...; hexToBytes padding makes short values 16
         * bytes.
         */
        public byte[] iv;

        public DecryptInfo()
        {
            // Default method, so a playlist without any #EXT-X-KEY yields fragments that
            // decryptFragment passes through.
            this.method = "NONE";
        }

        public boolean isAes128()
        {
            return "AES-128".equals(method);
        }

        @Override
        public String toString()
        {
            return String.format("DecryptInfo{method='%s', keyUri='%s'}", method, keyUri);
        }
    }

    // ========== 解析方法 ==========
    public static ParseResult parse(String content, String baseUrl)
    {
        ParseResult result = new ParseResult();

        List<Fragment> fragmentList = new ArrayList<>();
        String baseurl = baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1);

        DecryptInfo currentDecrypt = new DecryptInfo();
        ByteRange currentByteRange = null;
        boolean isAdSection = false;
        long currentByteOffset = 0;
        int fragmentIndex = 0;
        int currentMediaSequence = 0;
        int totalAdFragments = 0;

        // Lines are split on \n only; trim then removes a trailing \r from CRLF playlists.
        String[] lines = content.split("\n");

        for (String line : lines)
        {
            line = line.trim();
            if (line.isEmpty())
                continue;

            // ========== 直播流检测 ==========
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:"))
            {
                // 22 is the length of the tag prefix; a non-numeric value throws
                // NumberFormatException out of parse.
                currentMediaSequence = Integer.parseInt(line.substring(22).trim());

                continue;
            }

            // ========== 加密信息解析 ==========
            if (line.startsWith("#EXT-X-KEY:"))
            {
                // Replaces the active key for all following fragments; earlier fragments keep the
                // copies they already took.
                currentDecrypt = parseKeyLine(line, baseurl);

                if (currentDecrypt.isAes128())
                {
                    result.isEncrypted = true;
                    Log.d(logTag, "检测到加密: " + currentDecrypt);
                }

                continue;
            }

            // ========== 初始化片段解析 (#EXT-X-MAP) ==========
            if (line.startsWith("#EXT-X-MAP:"))
            {
                // The init segment takes the current index and sequence number; only the index
                // advances past it.
                Fragment initFrag = parseInitFragment(line, baseurl, fragmentIndex++,
                        currentDecrypt, currentMediaSequence);

                if (initFrag != null)
                {
                    fragmentList.add(initFrag);

                    Log.d(logTag, "添加初始化片段: " + initFrag);
                }

                continue;
            }

            // ========== 字节范围处理 ==========
            if (line.startsWith("#EXT-X-BYTERANGE:"))
            {
                // Held until the next media URL consumes it.
                currentByteRange = parseByteRange(line, currentByteOffset);
                continue;
            }

            // ========== 不连续段标记 ==========
            if (line.startsWith("#EXT-X-DISCONTINUITY"))
            {
                continue;
            }

            // ========== 广告检测 (Anvato) ==========
            if (line.startsWith("#ANVATO-SEGMENT-INFO"))
            {
                // Markers with neither type=ad nor type=master leave the current ad state
                // unchanged.
                if (line.contains("type=ad"))
                {
                    isAdSection = true;
                }
                else if (line.contains("type=master"))
                {
                    isAdSection = false;
                }

                continue;
            }

            // ========== 广告检测 (Uplynk) ==========
            if (line.startsWith("#UPLYNK-SEGMENT"))
            {
                if (line.endsWith(",ad"))
                {
                    isAdSection = true;
                }
                else if (line.endsWith(",segment"))
                {
                    isAdSection = false;
                }

                continue;
            }

            // ========== 跳过其他标签 ==========
            if (line.startsWith("#") || line.isEmpty())
            {
                // Unrecognised tags such as #EXTINF and #EXT-X-ENDLIST are dropped here.
                continue;
            }

            // ========== 处理分片URL ==========
            if (isAdSection)
            {
                // Ad URLs consume neither an index nor a media sequence number.
                totalAdFragments++;
                continue;
            }

            fragmentIndex++;

            if (!line.startsWith("http://") && !line.startsWith("https://"))
            {
                line = resolveUri(baseurl, line);
            }

            Fragment fragment = new Fragment();
            fragment.index = fragmentIndex;
            fragment.url = line;
            // A per-fragment copy, so loadKey storing a key on one fragment leaves currentDecrypt
            // and other fragments untouched, though the key and iv arrays themselves are shared.
            fragment.decryptInfo = copyDecryptInfo(currentDecrypt);
            fragment.byteRange = currentByteRange;
            // Post-increment: after MEDIA-SEQUENCE:100 the first media fragment gets 100 and the
            // next gets 101.
            fragment.mediaSequence = currentMediaSequence++;

            fragmentList.add(fragment);

            if (currentByteRange != null)
            {
               // A later #EXT-X-BYTERANGE without @offset continues from here, so 1000@500
               // followed by 200 yields 500–1500 and then 1500–1700.
               currentByteOffset = currentByteRange.end;
               currentByteRange = null;
            }
        }

        result.fragments = fragmentList;
        result.totalFragments = fragmentList.size();
        result.adCount = totalAdFragments;
        // Counts as live if the end-list tag appears nowhere in the text.
        result.isLive = !content.contains("#EXT-X-ENDLIST");

        Log.i(logTag, "M3U8解析完成: " + result);

        return result;
    }

    /**
     * When METHOD is NONE, URI and IV are ignored. Relative key URIs are resolved against the
     * playlist location.
     */
    public static DecryptInfo parseKeyLine(String line, String baseurl)
    {
        DecryptInfo info = new DecryptInfo();

        // The value runs up to the next comma, so METHOD=AES-128,URI=... captures AES-128; with no
        // METHOD the default NONE stays.
        Pattern methodPattern = Pattern.compile("METHOD=([^,]+)");
        Matcher matcher = methodPattern.matcher(line);

        if (matcher.find())
        {
            info.method = matcher.group(1).trim();
        }

        if ("NONE".equals(info.method))
        {
            return info;
        }

        Pattern uriPattern = Pattern.compile("URI=\"([^\"]+)\"");

        matcher = uriPattern.matcher(line);

        if (matcher.find())
        {
            String uri = matcher.group(1);
            if (!uri.startsWith("http://") && !uri.startsWith("https://"))
            {
                uri = resolveUri(baseurl, uri);
            }

            info.keyUri = uri;
        }

        // Captures the hex digits after 0x; hexToBytes left-pads them to 32 digits.
        Pattern ivPattern = Pattern.compile("IV=0x([0-9A-Fa-f]+)");

        matcher = ivPattern.matcher(line);

        if (matcher.find())
        {
            String ivHex = matcher.group(1);
            info.iv = hexToBytes(ivHex);
        }

        return info;
    }

    public static Fragment parseInitFragment(String line, String baseurl, int index,
                                             DecryptInfo decryptInfo, int mediaSequence)
    {
        Pattern mapUriPattern = Pattern.compile("URI=\"([^\"]+)\"");

        Matcher matcher = mapUriPattern.matcher(line);

        // A map line without a quoted URI adds no fragment, though parse has already advanced its
        // index.
        if (!matcher.find())
            return null;

        String initUrl = matcher.group(1);

        if (!initUrl.startsWith("http://") && !initUrl.startsWith("https://"))
        {
            initUrl = resolveUri(baseurl, initUrl);
        }

        Fragment fragment = new Fragment();
        fragment.index = index;
        fragment.url = initUrl;
        fragment.decryptInfo = copyDecryptInfo(decryptInfo);
        fragment.mediaSequence = mediaSequence;
        fragment.isInitSegment = true;

        // Only the quoted length@offset form is recognised, so 720@0 gives start 0 and end 720;
        // otherwise byteRange stays null.
        Pattern byteRangePattern = Pattern.compile("BYTERANGE=\"(\\d+)@(\\d+)\"");

        matcher = byteRangePattern.matcher(line);

        if (matcher.find())
        {
            long length = Long.parseLong(matcher.group(1));
            long offset = Long.parseLong(matcher.group(2));
            fragment.byteRange = new ByteRange(offset, offset + length);
        }

        return fragment;
    }

    public static ByteRange parseByteRange(String line, long currentOffset)
    {
        // 17 is the length of the tag prefix; a value without @ continues at currentOffset.
        String range = line.substring(17).trim();
        String[] parts = range.split("@");

        long length = Long.parseLong(parts[0]);
        long offset = parts.length > 1 ? Long.parseLong(parts[1]) : currentOffset;

        return new ByteRange(offset, offset + length);
    }

    private static String resolveUri(String baseurl, String uri)
    {
        if (uri.startsWith("/"))
        {
            int hostStart = baseurl.indexOf("://");
            int pathStart = hostStart < 0 ? -1 : baseurl.indexOf('/', hostStart + 3);
            if (pathStart >= 0)
                return baseurl.substring(0, pathStart) + uri;
        }
        return baseurl + uri;
    }

    public static byte[] hexToBytes(String hex)
    {
        // Left-padding to 32 digits turns a short IV such as 0x1 into 16 bytes ending 0x01; longer
        // input is left as is.
        while (hex.length() < 32)
        {
            hex = "0" + hex;
        }

        int len = hex.length();

        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2)
        {
            data[i / 2] = (byte)((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }

        return data;
    }

    public static DecryptInfo copyDecryptInfo(DecryptInfo source)
    {
        // A null source yields a fresh NONE info rather than null.
        if (source == null)
            return new DecryptInfo();

        DecryptInfo copy = new DecryptInfo();

        copy.method = source.method;
        copy.keyUri = source.keyUri;
        copy.key = source.key;
        copy.iv = source.iv;

        return copy;
    }
}
