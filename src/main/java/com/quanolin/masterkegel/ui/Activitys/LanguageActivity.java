/*
 * Shows a language picker: a follow-system row plus a list of twelve languages, each with a
 * numeric id and a checked flag read from LanguageUtils when the list is built. onCreate first
 * works out whether the app is following the system language, then builds the list from that
 * state, then wires the clicks. Tapping an unchecked language moves the single check to it, hides
 * the follow-system mark and applies the Locale chosen by the item's id. Tapping the follow-system
 * row applies the system language.
 */
package com.quanolin.masterkegel.ui.Activitys;

import app.ui.binding.LanguageActivityBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.ui.adapter.TrainingItem;
import com.quanolin.masterkegel.ui.adapter.TrainingItemAdapter;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.ViewClickUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    private LanguageActivityBinding binding;//绑定主布局
    private TrainingItemAdapter adapter;//语言列表适配器
    /**
     * Backs the adapter; the click handler clears the checked flag on every element here before
     * checking the tapped item, so only the tapped item stays checked.
     */
    private List<TrainingItem> languages;

    //是否显示提示信息
    private boolean showHint;


    /**
     * Opens this screen from any Context without passing extras.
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
        // True when no explicit app language has been applied; it must be set before setupList,
        // which reads it to show or remove the follow-system check mark.
        showHint = !LanguageUtils.isAppliedLanguage();
        // setupList must run before bindEvents, because bindEvents attaches the item listener to
        // the adapter created in setupList; reversed, the adapter would still be null.
        setupList();
        bindEvents();
    }

    /**
     * 初始化列表
     */
    private void setupList() {
        binding.titleBar.titleText.setText(R.string.titleLanguage);
        //获取标题文字颜色
        int titleColor = getResources().getColor(R.color.titleText);
        binding.titleBar.titleText.setTextColor(titleColor);

        languages = new ArrayList<>();
        // The mark is removed from layout (GONE) when a language is applied, while the item click
        // handler hides it as INVISIBLE, which keeps its space.
        binding.followSystemItem.checkMark.setVisibility(showHint ? View.VISIBLE : View.GONE);

        // Ids do not follow list order: the row with id 11 sits before the row with id 10, so the
        // click switch maps ids, not positions, to locales. Example: tapping position 9 gives id
        // 11, which applies Locale("uk").
        languages.add(new TrainingItem("简体中文", 1, LanguageUtils.isAppliedLanguage(Locale.SIMPLIFIED_CHINESE)));
        languages.add(new TrainingItem("English", 2, LanguageUtils.isAppliedLanguage(Locale.ENGLISH)));
        languages.add(new TrainingItem("Deutsch", 3, LanguageUtils.isAppliedLanguage(Locale.GERMAN)));
        languages.add(new TrainingItem("Español", 4, LanguageUtils.isAppliedLanguage(new Locale("es"))));
        languages.add(new TrainingItem("Français", 5, LanguageUtils.isAppliedLanguage(Locale.FRENCH)));
        languages.add(new TrainingItem("italiano", 6, LanguageUtils.isAppliedLanguage(Locale.ITALIAN)));
        languages.add(new TrainingItem("日本語", 7, LanguageUtils.isAppliedLanguage(Locale.JAPANESE)));
        languages.add(new TrainingItem("Português", 8, LanguageUtils.isAppliedLanguage(new Locale("pt"))));
        languages.add(new TrainingItem("P\u0443\u0441\u0441\u043a\u0438\u0439", 9, LanguageUtils.isAppliedLanguage((new Locale("ru")))));
        languages.add(new TrainingItem("Y\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430", 11, LanguageUtils.isAppliedLanguage((new Locale("uk")))));
        languages.add(new TrainingItem("繁体中文", 10, LanguageUtils.isAppliedLanguage(Locale.TRADITIONAL_CHINESE)));
        languages.add(new TrainingItem("Tiếng Việt", 12, LanguageUtils.isAppliedLanguage(new Locale("vi"))));

        // Divider height and color both come from resources.
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(context).sizeResId(R.dimen.dividerHeight).colorResId(R.color.dividerColor).build();
        binding.languageList.addItemDecoration(divider);
        binding.languageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainingItemAdapter(languages);
        binding.languageList.setAdapter(adapter);
    }

    //重置按钮点击
    private static void onResetClick(View v) {
        // Only applies the system language; the check flags of the language rows and the
        // follow-system mark are not updated here.
        LanguageUtils.applySystemLanguage(true);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void bindEvents() {

        ViewClickUtils.setClick(binding.titleBar.backButton, this::onBackClick);
        ViewClickUtils.setClick(binding.followSystemItem.getRoot(), LanguageActivity::onResetClick);
        //item 点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Runs before the checked test, so tapping the language that is already checked
                // still hides the follow-system mark.
                binding.followSystemItem.checkMark.setVisibility(View.INVISIBLE);

                TrainingItem item = (TrainingItem) adapter.getItem(position);
                // A tap on the already checked language stops here, so its locale is not applied
                // again.
                if (!item.isChecked()) {
                    for (TrainingItem t : languages) {
                        t.setChecked(false);
                    }
                    item.setChecked(true);
                    // Redraws all rows so the old check disappears and the new one shows.
                    adapter.notifyDataSetChanged();
                    // Dispatch is by item id, so these cases must match the ids given in
                    // setupList.
                    switch (item.getId()) {
                        case 1:
                            LanguageUtils.applyLanguage(Locale.SIMPLIFIED_CHINESE, true);
                            break;
                        case 2:
                            LanguageUtils.applyLanguage(Locale.ENGLISH, true);
                            break;
                        case 3:
                            LanguageUtils.applyLanguage(Locale.GERMAN, true);

                            break;
                        case 4:
                            LanguageUtils.applyLanguage(new Locale("es"), true);

                            break;
                        case 5:
                            LanguageUtils.applyLanguage(Locale.FRENCH, true);
                            break;
                        case 6:
                            LanguageUtils.applyLanguage(Locale.ITALIAN, true);
                            break;
                        case 7:
                            LanguageUtils.applyLanguage(Locale.JAPANESE, true);

                            break;
                        case 8:
                            LanguageUtils.applyLanguage(new Locale("pt"), true);
                            break;
                        case 9:
                            LanguageUtils.applyLanguage(new Locale("ru"), true);
                            break;
                        case 10:
                            LanguageUtils.applyLanguage(Locale.TRADITIONAL_CHINESE, true);
                            break;
                        case 11:
                            LanguageUtils.applyLanguage(new Locale("uk"), true);
                            break;
                        case 12:
                            LanguageUtils.applyLanguage(new Locale("vi"), true);
                            break;
                        // Any id outside 1 to 12 falls back to following the system language.
                        default:
                            //跟随系统
                            LanguageUtils.applySystemLanguage(true);
                            break;
                    }

                }
            }
        });


    }

}
