/*
 * Lists permission explanations in a ListView inside a dialog half the screen tall. Its agree,
 * disagree and close controls report to an AgreementListener under the type "permission". None of
 * the handlers dismisses, so the caller decides when to close it, and onKeyDown declines key
 * handling. The adapter asks createItems for data on every call, which rebuilds the same five
 * items each time.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog extends BaseDialog {


    private ImageView closeView;
    private TextView disagreeView;
    private TextView agreeView;

    private AgreementListener listener;
    private ListView listView;

    private ArrayList<PermissionItem> items;

    public PermissionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isCancelableOnTouch() {
        return false;
    }

    @Override
    public float getHeightRatio() {
        return 0.5f;
    }

    @Override
    protected void setupViews() {
        closeView = findViewById(R.id.iv_close);
        listView = findViewById(R.id.lv_permission);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeView = findViewById(R.id.tv_agree);


        // These handlers call the listener without a null check, so setListener must run before
        // the user taps any of them.
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDisagree("permission");
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree("permission");
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon reports agree, not disagree.
                listener.onAgree("permission");
            }
        });
        listView.setAdapter(new EntryAdapter());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_permission;
    }


    /**
     * Builds five items, each title prefixed with its index from 0 to 4, and replaces the items
     * field. Every adapter call goes through here, so the count is always 5.
     */
    public List<PermissionItem> createItems() {
        items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            items.add(new PermissionItem(
                    i + "获取头像,年龄", "用于创建你您的个人资料,并且进行跟踪"));
        }

        return items;
    }


    private class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return createItems().size();
        }

        @Override
        public Object getItem(int position) {
            return createItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View recycling: a new row is inflated and its holder stored as the tag, while a
            // reused row hands its holder back, skipping findViewById.
            if (convertView == null) {
                // Inflating with a null parent means the row's root layout parameters are not
                // taken from the ListView.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_permission, null);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.tv_item_title);
                holder.subtitleView = convertView.findViewById(R.id.tv_item_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(createItems().get(position).title);
            holder.subtitleView.setText(createItems().get(position).subtitle);

            return convertView;
        }


        class ViewHolder {
            TextView titleView;
            TextView subtitleView;
        }
    }


    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public class PermissionItem {

        private String title;
        private String subtitle;


        public PermissionItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Returns false without calling the base handler, so this dialog takes no action of its own on
     * key-down events, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return false;
    }
}
