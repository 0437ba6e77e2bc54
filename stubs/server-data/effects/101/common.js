// The effect package's shared part: the app hands generateAss / generateAssSub the caption model
// (JSON text: playResX/Y and sentences with their times, style and measured characters) and the
// effect's own object (the one named after the effect); the effect's object may give:
//   textCase "upper" | "lower", and word(unit, startMs, endMs, lineStartMs) -> ASS override tags put
//   before each word. The answer is an ASS script with one Dialogue line a sentence (not wrapped:
//   the app splits the lines), and the layout of each line (its characters' times and the rectangle the text takes).

function assTime(ms) {
    if (ms < 0) ms = 0;
    var cs = Math.round(ms / 10);
    var h = Math.floor(cs / 360000);
    var m = Math.floor(cs / 6000) % 60;
    var s = Math.floor(cs / 100) % 60;
    var c = cs % 100;
    return h + ":" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s + "." + (c < 10 ? "0" : "") + c;
}

// "00:00:01,500" -> 1500
function srtMs(t) {
    if (!t) return 0;
    var p = String(t).replace(".", ",").split(",");
    var hms = p[0].split(":");
    return ((parseInt(hms[0], 10) * 60 + parseInt(hms[1], 10)) * 60 + parseInt(hms[2], 10)) * 1000
        + (p.length > 1 ? parseInt(p[1], 10) : 0);
}

// "#AARRGGBB" / "#RRGGBB" -> "&HAABBGGRR" (ASS: alpha 00 is opaque)
function assColor(c, fallback) {
    if (!c || c.charAt(0) !== "#") return fallback;
    var hex = c.substring(1);
    var a = "FF";
    if (hex.length === 8) {
        a = hex.substring(0, 2);
        hex = hex.substring(2);
    }
    if (hex.length !== 6) return fallback;
    var alpha = (255 - parseInt(a, 16)).toString(16).toUpperCase();
    if (alpha.length < 2) alpha = "0" + alpha;
    return "&H" + alpha + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2);
}

function applyCase(s, fx) {
    if (fx && fx.textCase === "upper") return s.toUpperCase();
    if (fx && fx.textCase === "lower") return s.toLowerCase();
    return s;
}

// The words of a sentence: its characters grouped by word index, each with its time span.
function words(sentence) {
    var start = srtMs(sentence.bt), end = srtMs(sentence.et);
    var list = [];
    var chars = sentence.charList || [];
    for (var i = 0; i < chars.length; i++) {
        var u = chars[i];
        var last = list.length ? list[list.length - 1] : null;
        if (!last || last.wordIndex !== u.wordIndex) {
            last = {wordIndex: u.wordIndex, text: "", units: [], bt: u.bt ? srtMs(u.bt) : -1, et: u.et ? srtMs(u.et) : -1};
            list.push(last);
        }
        last.text += u.s;
        last.units.push(u);
    }
    if (!list.length) {
        var parts = String(sentence.s || "").split(" ");
        for (var j = 0; j < parts.length; j++) {
            if (parts[j]) list.push({wordIndex: j, text: parts[j], units: [], bt: -1, et: -1});
        }
    }
    // words without their own times share the sentence's time evenly
    var n = list.length;
    for (var k = 0; k < n; k++) {
        if (list[k].bt < 0 || list[k].et < 0) {
            list[k].bt = start + Math.floor((end - start) * k / n);
            list[k].et = start + Math.floor((end - start) * (k + 1) / n);
        }
    }
    return list;
}

function layout(model, fx) {
    var W = model.playResX, H = model.playResY;
    var lines = [];
    var sentences = model.sentences || [];
    for (var i = 0; i < sentences.length; i++) {
        var st = sentences[i];
        var style = st.style || {};
        var size = Math.max(1, Math.round(style.fontSize || H * 0.07));
        var ws = words(st);
        var width = 0;
        for (var w = 0; w < ws.length; w++) {
            var wd = 0;
            for (var u = 0; u < ws[w].units.length; u++) {
                wd += ws[w].units[u].textSize ? ws[w].units[u].textSize.width : 0;
            }
            ws[w].width = wd > 0 ? wd : ws[w].text.length * size * 0.55;
            width += ws[w].width;
        }
        width += (ws.length - 1) * size * 0.3;
        width = Math.min(width, W);
        // the line is kept inside the frame: numpad alignment 7-9 counts marginV from the top, 1-3 from the bottom
        var alignment = style.alignment || 2;
        var marginV = Math.max(0, Math.min(style.marginV || 0, H - size));
        var left = Math.round((W - width) / 2);
        var top = alignment >= 7 ? marginV : alignment <= 3 ? H - marginV - size : Math.round((H - size) / 2);
        var text = "";
        var characters = [];
        var start = srtMs(st.bt);
        for (var k = 0; k < ws.length; k++) {
            var tags = fx && fx.word ? fx.word(ws[k], ws[k].bt, ws[k].et, start) : "";
            text += (k ? " " : "") + (tags ? "{" + tags + "}" : "") + applyCase(ws[k].text, fx).replace(/[{}]/g, "");
            for (var c = 0; c < Math.max(1, ws[k].units.length); c++) {
                characters.push({character: ws[k].units.length ? ws[k].units[c].s : ws[k].text,
                    characterIndex: characters.length, wordIndex: ws[k].wordIndex, btms: ws[k].bt, etms: ws[k].et,
                    breakType: 0, superSize: 0, wordLastCharacterIndex: 0});
            }
        }
        lines.push({sentence: st, size: size, marginV: marginV, text: text, characters: characters,
            rect: {left: left, top: top, right: left + Math.round(width), bottom: top + size}});
    }
    return lines;
}

function script(model, lines, fx) {
    var first = lines.length ? lines[0] : null;
    var style = first ? (first.sentence.style || {}) : {};
    var out = "[Script Info]\nScriptType: v4.00+\nPlayResX: " + model.playResX + "\nPlayResY: " + model.playResY
        + "\nWrapStyle: 2\nScaledBorderAndShadow: yes\n\n[V4+ Styles]\n"
        + "Format: Name, Fontname, Fontsize, PrimaryColour, SecondaryColour, OutlineColour, BackColour, Bold, Italic, "
        + "Underline, StrikeOut, ScaleX, ScaleY, Spacing, Angle, BorderStyle, Outline, Shadow, Alignment, MarginL, MarginR, "
        + "MarginV, Encoding\n"
        + "Style: Default," + (style.fontName || "sans-serif") + "," + (first ? first.size : 40) + ","
        + assColor(style.primaryColor, "&H00FFFFFF") + "," + assColor(style.secondaryColor, "&H0000FFFF") + ","
        + assColor(style.outlineColor, "&H00000000") + "," + assColor(style.backColor, "&H80000000") + ","
        + (fx && fx.bold ? -1 : 0) + ",0,0,0,100,100,0,0,1," + (style.outlineWidth || (fx && fx.outline) || 2) + ",0,"
        + (style.alignment || 2) + "," + (style.marginL || 20) + "," + (style.marginL || 20) + "," + (first ? first.marginV : 20)
        + ",1\n\n[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n";
    for (var i = 0; i < lines.length; i++) {
        out += "Dialogue: 0," + assTime(srtMs(lines[i].sentence.bt)) + "," + assTime(srtMs(lines[i].sentence.et))
            + ",Default,,0,0,0,," + lines[i].text + "\n";
    }
    return out;
}

function generateAss(json, fx) {
    var model = JSON.parse(json);
    return script(model, layout(model, fx), fx);
}

function generateAssSub(json, fx) {
    var model = JSON.parse(json);
    var lines = layout(model, fx);
    var ass = script(model, lines, fx);
    var events = [];
    for (var i = 0; i < lines.length; i++) {
        events.push({characters: lines[i].characters, textPositionRect: lines[i].rect, entirePositionRect: lines[i].rect});
    }
    return {
        events: events,
        toEffectString: function () {
            return ass;
        },
        toJsonString: function () {
            return JSON.stringify({events: events});
        }
    };
}
