package option;

/** Choice in DialogHelper's options dialog: the index of the option tapped, in layout order. */
public interface OnOptionClickListener {
    void onOptionClick(int index);
}
