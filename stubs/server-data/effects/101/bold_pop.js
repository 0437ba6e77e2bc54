// Bold Pop: each caption line pops in word by word, in capitals: a word is hidden until its time,
// then shows 130% large and shrinks to its size in 150 ms.
var bold_pop = {
    textCase: "upper",
    bold: true,
    outline: 3,
    word: function (w, startMs, endMs, lineStartMs) {
        var t = Math.max(0, startMs - lineStartMs);
        // a word whose time is the line's start shows at once
        var hide = t > 0 ? "\\alpha&HFF&\\t(" + t + "," + (t + 1) + ",\\alpha&H00&)" : "";
        return hide + "\\fscx130\\fscy130\\t(" + t + "," + (t + 150) + ",\\fscx100\\fscy100)";
    }
};
