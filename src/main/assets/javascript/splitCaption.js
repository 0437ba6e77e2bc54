/*
 * splitCaptionsForAndroid: cuts caption lines that are too long into consecutive lines.
 * Arguments, in the order CaptionHandler.splitCaptionWithScript pushes them:
 *   captionString      the caption JSON ({"results": [[line, ...], ...]} or {"results": [line, ...]});
 *                      a line is {s, ts, bt, et, words: [{s, bt, et, ...}], ...} with SRT times
 *   wordLimit          most words a line may hold (characters for a language written without spaces)
 *   originLanguageId, transLanguageId  the languages of s and ts
 *   removePunctuation  "true": punctuation is taken off the words and texts
 *   originNoSpace, transNoSpace        "true": s / ts are written without spaces
 * A line is cut at word boundaries; each piece takes bt of its first word and et of its last word,
 * and its text is made of its words. The translation is shared among the pieces by length.
 * Answers the caption JSON in the same shape.
 */
var splitPunctuation = /[.,!?;:\u3002\uff0c\uff01\uff1f\uff1b\uff1a\u3001"\u201c\u201d\u2018\u300c\u300d()\uff08\uff09\u2026\u00bf\u00a1]/g;

function splitTrimPunctuation(s, remove) {
    s = s === undefined || s === null ? "" : String(s);
    return remove ? s.replace(splitPunctuation, "") : s;
}

function splitSize(s, noSpace) {
    s = String(s).replace(/^\s+|\s+$/g, "");
    if (s === "") return 0;
    return noSpace ? s.replace(/\s+/g, "").length : s.split(/\s+/).length;
}

function splitJoin(parts, noSpace) {
    var out = [];
    for (var i = 0; i < parts.length; i++) {
        var p = String(parts[i]).replace(/^\s+|\s+$/g, "");
        if (p !== "") out.push(p);
    }
    return out.join(noSpace ? "" : " ");
}

// Shares text among count pieces in proportion to the given weights, at word (or character) boundaries.
function splitShareText(text, weights, noSpace) {
    var tokens = noSpace ? String(text).replace(/\s+/g, "").split("") : String(text).replace(/^\s+|\s+$/g, "").split(/\s+/);
    if (tokens.length === 1 && tokens[0] === "") tokens = [];
    var total = 0, i;
    for (i = 0; i < weights.length; i++) total += weights[i];
    var pieces = [], start = 0, acc = 0;
    for (i = 0; i < weights.length; i++) {
        acc += weights[i];
        var end = i === weights.length - 1 ? tokens.length : Math.round(tokens.length * acc / total);
        pieces.push(tokens.slice(start, end).join(noSpace ? "" : " "));
        start = end;
    }
    return pieces;
}

function splitLine(line, limit, remove, noSpace, transNoSpace) {
    var words = line.words;
    if (!words || words.length === 0) return [line];
    var groups = [], group = [], count = 0, i, w;
    for (i = 0; i < words.length; i++) {
        w = words[i];
        var size = Math.max(1, splitSize(w.s, noSpace));
        if (group.length > 0 && count + size > limit) {
            groups.push(group);
            group = [];
            count = 0;
        }
        group.push(w);
        count += size;
    }
    groups.push(group);
    if (groups.length === 1 && !remove) return [line];

    var weights = [];
    for (i = 0; i < groups.length; i++) weights.push(groups[i].length);
    var trans = splitShareText(splitTrimPunctuation(line.ts, remove), weights, transNoSpace);
    var out = [];
    for (i = 0; i < groups.length; i++) {
        var piece = {}, k;
        for (k in line) {
            if (line.hasOwnProperty(k)) piece[k] = line[k];
        }
        var texts = [], pieceWords = [];
        for (var j = 0; j < groups[i].length; j++) {
            w = {};
            for (k in groups[i][j]) {
                if (groups[i][j].hasOwnProperty(k)) w[k] = groups[i][j][k];
            }
            w.s = splitTrimPunctuation(w.s, remove);
            pieceWords.push(w);
            texts.push(w.s);
        }
        piece.words = pieceWords;
        piece.s = splitJoin(texts, noSpace);
        piece.ts = line.ts === undefined ? line.ts : trans[i];
        piece.bt = groups[i][0].bt;
        piece.et = groups[i][groups[i].length - 1].et;
        if (groups.length > 1) {
            delete piece.phrases;
            delete piece.transPhrases;
            delete piece.unitWordArray;
            delete piece.transUnitWordArray;
        }
        out.push(piece);
    }
    return out;
}

function splitLines(lines, limit, remove, noSpace, transNoSpace) {
    var out = [];
    for (var i = 0; i < lines.length; i++) {
        out = out.concat(splitLine(lines[i], limit, remove, noSpace, transNoSpace));
    }
    return out;
}

function splitCaptionsForAndroid(captionString, wordLimit, originLanguageId, transLanguageId,
                                 removePunctuation, originNoSpace, transNoSpace) {
    var data = JSON.parse(captionString);
    var limit = Number(wordLimit);
    if (!(limit > 0)) limit = Infinity;
    var remove = String(removePunctuation) === "true";
    var noSpace = String(originNoSpace) === "true";
    var tNoSpace = String(transNoSpace) === "true";
    var results = data.results || [];
    for (var i = 0; i < results.length; i++) {
        if (Object.prototype.toString.call(results[i]) === "[object Array]") {
            results[i] = splitLines(results[i], limit, remove, noSpace, tNoSpace);
        }
    }
    if (results.length > 0 && Object.prototype.toString.call(results[0]) !== "[object Array]") {
        data.results = splitLines(results, limit, remove, noSpace, tNoSpace);
    }
    data.hasSplitFinished = true;
    return JSON.stringify(data);
}
