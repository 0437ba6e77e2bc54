// Karaoke: the spoken word is highlighted as the line plays (the line shows in its first colour,
// each word fills with the second colour over its own time).
var karaoke = {
    word: function (w, startMs, endMs, lineStartMs) {
        return "\\kf" + Math.max(1, Math.round((endMs - startMs) / 10));
    }
};
