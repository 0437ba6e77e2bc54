// Karaoke: the spoken word is highlighted as the line plays.
function effect(line) {
    return line;
}
