package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * 查找子view
 */
public class ViewFinder {
    // 防止外部实例化工具类
    private ViewFinder() {
    }

    /**
     * 在 root 的「子 View」中查找指定 ID 的 View
     * @param root 根容器
     * @param id   要查找的子 View ID
     * @param <T>  返回 View 类型（方便强转，无警告）
     * @return 找到返回 View，否则 null
     */
    @Nullable
    public static <T extends View> T findChildView(View root, @IdRes int id) {
        // A plain View has no children, so return null rather than testing root itself.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) root;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // findViewById also matches the child itself and its descendants, and the first child
            // in order wins.
            View target = child.findViewById(id);
            if (target != null) {
                // The cast is unchecked, so a wrong T fails later in the caller.
                @SuppressWarnings("unchecked")
                T t = (T) target;
                return t;
            }
        }
        return null;
    }
}
