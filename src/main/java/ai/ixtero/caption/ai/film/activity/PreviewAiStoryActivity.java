/*
 * Shows a preview of a generated story: a horizontal row of role avatars and the story text with
 * role mentions, both read from the story response held by the FilmRoleManager singleton while the
 * view is set up. The screen keeps no copy of that response, so with none stored both the list and
 * the text stay empty. Tapping the apply text posts an event, logs an analytics event and closes
 * the screen. Back also just closes it.
 */
package ai.ixtero.caption.ai.film.activity;

import analytics.Analytics;

import cn.norvofen.caption.R;

import base.BaseActivity;

import route.RouteHelper;

import app.widget.OnBackClickListener;

import app.events.EventPoster;

import util.CharacterJoiner;

import app.zenrelio.FilmRoleManager;

import app.binding2.MentionRoleBinding;

import app.film.adapter.RoleAvatarAdapter;

import zenrelio.ZenreLioViewModel;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/module_ai_film/PreviewAiStoryActivity")
public class PreviewAiStoryActivity extends BaseActivity<MentionRoleBinding, ZenreLioViewModel> {

    /**
     * Stays null until initView runs setupRoleList, which creates the adapter and attaches it to
     * the role RecyclerView.
     */
    public RoleAvatarAdapter roleAdapter;

    @Override
    public MentionRoleBinding createBinding() {
        return MentionRoleBinding.inflate(getLayoutInflater());
    }

    @Override
    public ZenreLioViewModel createViewModel() {
        return new ViewModelProvider(this).get(ZenreLioViewModel.class);
    }

    @Override
    public void initListener() {
        super.initListener();
        binding.toolBar.setOnBackClickListener(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        binding.applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送事件 153
                EventPoster.getInstance().postEvent(153);
                // character_list is added only when a story response exists; otherwise the
                // analytics event is logged with an empty map.
                Map<String, Object> params = new HashMap<>();
                if (FilmRoleManager.getInstance().getStoryResponse() != null) {
                    params.put("character_list", CharacterJoiner.join(FilmRoleManager.getInstance().getStoryResponse().getRoles()));
                }
                Analytics.getInstance().logEventWithParams("ai_film_click_write_with_ai_apply_script", params);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Route extras are injected into this activity before the role list and story text are
        // built.
        RouteHelper.inject(this);
        binding.toolBar.setTitle(getString(R.string.vq));
        // 初始化 RecyclerView
        setupRoleList();

        // 设置文本内容
        loadStoryContent();
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void setupRoleList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        binding.roleRecycler.setLayoutManager(layoutManager);

        roleAdapter = new RoleAvatarAdapter();
        binding.roleRecycler.setAdapter(roleAdapter);

        // Roles are checked apart from the response, so a response with null roles leaves the
        // adapter empty instead of handing null to setNewData.
        if (FilmRoleManager.getInstance().getStoryResponse() != null && FilmRoleManager.getInstance().getStoryResponse().getRoles() != null) {
            roleAdapter.setNewData(FilmRoleManager.getInstance().getStoryResponse().getRoles());
        }
    }

    private void loadStoryContent() {
        // Without a stored response the mention text view is left as inflated.
        if (FilmRoleManager.getInstance().getStoryResponse() == null) return;
        // 内容
        binding.mentionEditText.setTextWithMentions(FilmRoleManager.getInstance().getStoryResponse().getStoryContent(), FilmRoleManager.getInstance().getStoryResponse().getRoles());
    }

}
