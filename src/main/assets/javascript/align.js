/*
 * alignForAndroid: gives the words (phrases) of an edited caption line their times.
 * Arguments, in the order JsAlignManager pushes them:
 *   originalWordsJson  recognised words of the line with times ([{s, bt, et}], SRT times), or ""
 *   lastPhrasesJson    the line's phrases before the edit ([{s, bt, et, ...}])
 *   currentPhrasesJson the line's phrases after the edit, or the characters of the new text ("[]" if none)
 *   sentence           the new text of the line
 *   beginTime, endTime the line's time span in milliseconds
 *   isEnAlign          true: words are separated by spaces; false: one token per character
 * Answers the phrases of the new text as JSON ([{s, bt, et, ...}]). A token that the diff (jsdiff,
 * jsdiff_base.js) matches to a timed word keeps that word's times; new tokens share the time
 * between their matched neighbours by length. Without any timed word, the span is shared by length.
 */
function alignParseSrt(t) {
    if (t === undefined || t === null || t === "") return -1;
    if (typeof t === "number") return t;
    var m = /^(\d+):(\d+):(\d+)[,.](\d+)$/.exec(String(t).trim());
    if (!m) return -1;
    return ((parseInt(m[1], 10) * 60 + parseInt(m[2], 10)) * 60 + parseInt(m[3], 10)) * 1000 + parseInt(m[4], 10);
}

function alignFormatSrt(ms) {
    ms = Math.max(0, Math.round(ms));
    function pad(n, w) {
        var s = String(n);
        while (s.length < w) s = "0" + s;
        return s;
    }
    var h = Math.floor(ms / 3600000), mi = Math.floor(ms / 60000) % 60, se = Math.floor(ms / 1000) % 60;
    return pad(h, 2) + ":" + pad(mi, 2) + ":" + pad(se, 2) + "," + pad(ms % 1000, 3);
}

function alignParseList(json) {
    if (!json) return [];
    var list = JSON.parse(json);
    return Array.isArray(list) ? list : [];
}

function alignKey(s) {
    return String(s === undefined || s === null ? "" : s).toLowerCase()
        .replace(/[\s.,!?;:'"\u3002\uff0c\uff01\uff1f\u3001\uff1b\uff1a\u201c\u201d\u2018\u2019()\[\]-]/g, "");
}

function alignTokens(current, sentence, isEnAlign) {
    var tokens = [];
    var i;
    if (current.length > 0) {
        for (i = 0; i < current.length; i++) {
            if (current[i] && current[i].s !== undefined && String(current[i].s).trim() !== "") tokens.push(current[i]);
        }
        return tokens;
    }
    var text = String(sentence === undefined || sentence === null ? "" : sentence);
    var parts = isEnAlign ? text.split(/\s+/) : text.replace(/\s+/g, "").split("");
    for (i = 0; i < parts.length; i++) {
        if (parts[i] !== "") tokens.push({s: parts[i]});
    }
    return tokens;
}

function alignSpread(out, from, to, startMs, endMs) {
    // Shares [startMs, endMs] among out[from..to) by the length of their text.
    var total = 0, i;
    for (i = from; i < to; i++) total += Math.max(1, String(out[i].s).length);
    var t = startMs;
    for (i = from; i < to; i++) {
        var len = Math.max(1, String(out[i].s).length);
        var end = (i === to - 1) ? endMs : t + (endMs - startMs) * len / total;
        out[i].bt = t;
        out[i].et = end;
        t = end;
    }
}

function alignForAndroid(originalWordsJson, lastPhrasesJson, currentPhrasesJson, sentence, beginTime, endTime, isEnAlign) {
    var begin = Number(beginTime), end = Number(endTime);
    if (end < begin) end = begin;
    var words = alignParseList(originalWordsJson);
    var last = alignParseList(lastPhrasesJson);
    var tokens = alignTokens(alignParseList(currentPhrasesJson), sentence, isEnAlign);
    if (tokens.length === 0) return "[]";

    // Timed reference: the recognised words, else the phrases before the edit.
    var ref = [];
    var source = words.length > 0 ? words : last;
    for (var r = 0; r < source.length; r++) {
        var w = source[r];
        var wb = alignParseSrt(w.bt), we = alignParseSrt(w.et);
        if (w && w.s !== undefined && wb >= 0 && we >= wb) ref.push({s: w.s, bt: wb, et: we, item: w});
    }
    var lastByKey = {};
    for (var l = 0; l < last.length; l++) {
        if (last[l] && last[l].s !== undefined && lastByKey[alignKey(last[l].s)] === undefined) lastByKey[alignKey(last[l].s)] = last[l];
    }

    var out = [];
    for (var k = 0; k < tokens.length; k++) {
        var copy = {};
        var base = lastByKey[alignKey(tokens[k].s)] || tokens[k];
        for (var f in base) if (Object.prototype.hasOwnProperty.call(base, f)) copy[f] = base[f];
        for (var g in tokens[k]) if (Object.prototype.hasOwnProperty.call(tokens[k], g)) copy[g] = tokens[k][g];
        copy.bt = -1;
        copy.et = -1;
        out.push(copy);
    }

    if (ref.length > 0) {
        var changes = Diff.diffArrays(ref.map(function (x) { return alignKey(x.s); }),
            out.map(function (x) { return alignKey(x.s); }));
        var ri = 0, oi = 0;
        for (var c = 0; c < changes.length; c++) {
            var ch = changes[c];
            if (ch.added) {
                oi += ch.count;
            } else if (ch.removed) {
                ri += ch.count;
            } else {
                for (var n = 0; n < ch.count; n++) {
                    out[oi].bt = Math.max(begin, Math.min(end, ref[ri].bt));
                    out[oi].et = Math.max(out[oi].bt, Math.min(end, ref[ri].et));
                    oi++;
                    ri++;
                }
            }
        }
    }

    // Tokens without a time share the gap between their timed neighbours.
    var i = 0;
    while (i < out.length) {
        if (out[i].bt >= 0) {
            i++;
            continue;
        }
        var j = i;
        while (j < out.length && out[j].bt < 0) j++;
        var startMs = i > 0 ? out[i - 1].et : begin;
        var endMs = j < out.length ? out[j].bt : end;
        if (endMs <= startMs) {
            // No gap: take half of the previous (or next) token's span.
            if (i > 0) {
                var prev = out[i - 1];
                var mid = prev.bt + (prev.et - prev.bt) / 2;
                prev.et = mid;
                startMs = mid;
            } else if (j < out.length) {
                var next = out[j];
                var mid2 = next.bt + (next.et - next.bt) / 2;
                next.bt = mid2;
                endMs = mid2;
            }
        }
        alignSpread(out, i, j, startMs, Math.max(startMs, endMs));
        i = j;
    }

    for (var o = 0; o < out.length; o++) {
        out[o].bt = alignFormatSrt(out[o].bt);
        out[o].et = alignFormatSrt(out[o].et);
    }
    return JSON.stringify(out);
}
