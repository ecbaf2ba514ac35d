package com.quanolin.masterkegel.ui.Activitys;

import app.ui.binding.LanguageActivityBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.N_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanolin.magickegel.ResourceIds;
import com.quanolin.masterkegel.ui.adapter.TrainingItem;
import com.quanolin.masterkegel.ui.adapter.TrainingItemAdapter;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.ViewClickUtils;
import com.yqritc.recyclerviewflexibledivider.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the languages plus a follow-system row; tapping a row leaves it the only checked one and
 * passes on the locale that matches its id.
 */
public class LanguageActivity extends BaseActivity {

    private LanguageActivityBinding binding;//绑定主布局
    private TrainingItemAdapter adapter;//语言列表适配器
    private List<TrainingItem> languages;

    //是否显示提示信息
    private boolean showHint;


    /**
     * No new-task flag is added, so the context should be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LanguageActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must be set before setupList, which reads it to show or hide the follow-system check
        // mark.
        showHint = !N_2.n();
        setupList();
        // Runs after setupList because it attaches the click listener to the adapter created
        // there; in the other order the adapter would still be null.
        bindEvents();
    }

    /**
     * 初始化列表
     */
    private void setupList() {
        binding.titleBar.titleText.setText(ResourceIds.string.titleLanguage);
        //获取标题文字颜色
        int titleColor = getResources().getColor(ResourceIds.color.titleText);
        binding.titleBar.titleText.setTextColor(titleColor);

        languages = new ArrayList<>();
        binding.followSystemItem.checkMark.setVisibility(showHint ? View.VISIBLE : View.GONE);

        // The second argument is the id the click switch maps back to a locale. Ids are not in
        // list order (11 comes before 10), so the switch keys on the id, not the row position.
        // Each id needs its own case, or it falls to the default.
        languages.add(new TrainingItem("简体中文", 1, N_2.o(Locale.SIMPLIFIED_CHINESE)));
        languages.add(new TrainingItem("English", 2, N_2.o(Locale.ENGLISH)));
        languages.add(new TrainingItem("Deutsch", 3, N_2.o(Locale.GERMAN)));
        languages.add(new TrainingItem("Español", 4, N_2.o(new Locale("es"))));
        languages.add(new TrainingItem("Français", 5, N_2.o(Locale.FRENCH)));
        languages.add(new TrainingItem("italiano", 6, N_2.o(Locale.ITALIAN)));
        languages.add(new TrainingItem("日本語", 7, N_2.o(Locale.JAPANESE)));
        languages.add(new TrainingItem("Português", 8, N_2.o(new Locale("pt"))));
        languages.add(new TrainingItem("P\u0443\u0441\u0441\u043a\u0438\u0439", 9, N_2.o((new Locale("ru")))));
        languages.add(new TrainingItem("Y\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430", 11, N_2.o((new Locale("uk")))));
        languages.add(new TrainingItem("繁体中文", 10, N_2.o(Locale.TRADITIONAL_CHINESE)));
        languages.add(new TrainingItem("Tiếng Việt", 12, N_2.o(new Locale("vi"))));

        c_2 divider = new c_2.a_2(context).v(ResourceIds.dimen.dividerHeight).l(ResourceIds.color.dividerColor).y();
        binding.languageList.addItemDecoration(divider);
        binding.languageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainingItemAdapter(languages);
        binding.languageList.setAdapter(adapter);
    }

    //重置按钮点击
    private static void onResetClick(View v) {
        N_2.g(true);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void bindEvents() {

        ViewClickUtils.setClick(binding.titleBar.backButton, this::onBackClick);
        ViewClickUtils.setClick(binding.followSystemItem.getRoot(), LanguageActivity::onResetClick);
        //item 点击事件
        adapter.v1(new BaseQuickAdapter.j_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Runs on every row tap, even when the tapped row was already checked.
                binding.followSystemItem.checkMark.setVisibility(View.INVISIBLE);

                TrainingItem item = (TrainingItem) adapter.c0(position);
                // Tapping the checked row changes nothing. Otherwise every row is cleared first,
                // so exactly one stays checked.
                if (!item.isChecked()) {
                    for (TrainingItem t : languages) {
                        t.setChecked(false);
                    }
                    item.setChecked(true);
                    adapter.notifyDataSetChanged();
                    switch (item.getCount()) {
                        case 1:
                            N_2.d(Locale.SIMPLIFIED_CHINESE, true);
                            break;
                        case 2:
                            N_2.d(Locale.ENGLISH, true);
                            break;
                        case 3:
                            N_2.d(Locale.GERMAN, true);

                            break;
                        case 4:
                            N_2.d(new Locale("es"), true);

                            break;
                        case 5:
                            N_2.d(Locale.FRENCH, true);
                            break;
                        case 6:
                            N_2.d(Locale.ITALIAN, true);
                            break;
                        case 7:
                            N_2.d(Locale.JAPANESE, true);

                            break;
                        case 8:
                            N_2.d(new Locale("pt"), true);
                            break;
                        case 9:
                            N_2.d(new Locale("ru"), true);
                            break;
                        case 10:
                            N_2.d(Locale.TRADITIONAL_CHINESE, true);
                            break;
                        case 11:
                            N_2.d(new Locale("uk"), true);
                            break;
                        case 12:
                            N_2.d(new Locale("vi"), true);
                            break;
                        // Any id without a case is handled the same way as the follow-system row.
                        default:
                            //跟随系统
                            N_2.g(true);
                            break;
                    }

                }
            }
        });


    }

}
