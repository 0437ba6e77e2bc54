package im.crisp.client.internal.chat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import im.crisp.client.internal.bus.CrispBus;

/**
 * GIF tab of the media selection: a search field whose text is sent as an animation list request.
 */
public final class GifsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_gifs, container, false);
        final EditText search = view.findViewById(R.id.crisp_gifs_search);
        search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                final String text = v.getText().toString().trim();
                // A hardware Enter comes as a down and an up event: only the down one sends.
                if (!text.isEmpty() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    CrispBus.getInstance().sendPing(text);
                }
                return true;
            }
            return false;
        });
        return view;
    }
}
