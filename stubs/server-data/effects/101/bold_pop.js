// Bold Pop: each caption line pops in word by word.
function effect(line) {
    return line;
}
