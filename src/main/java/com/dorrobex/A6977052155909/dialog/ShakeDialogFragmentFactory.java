/*
 * Picks which result dialog to show for a draw entity and caches the fragment made for each entity
 * in a static map. getInstance lazily builds one shared factory under a class lock. createFragment
 * returns the cached fragment when the entity is already a key. Otherwise it builds one by
 * is_award and shake_type, prunes cached fragments no longer added to a FragmentManager, and
 * stores the new one.
 */
package com.dorrobex.A6977052155909.dialog;

import android.text.TextUtils;

import com.dorrobex.A6977052155909.data.ShakeEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 摇一摇弹窗唯一对象
 */
public class ShakeDialogFragmentFactory {
    /**
     * 弹窗生产工厂
     */
    private static ShakeDialogFragmentFactory single = null;
    /**
     * 已创建的弹窗
     */
    private static Map<ShakeEntity, BaseDialogFragment> dialogs = new HashMap<ShakeEntity, BaseDialogFragment>();

    private ShakeDialogFragmentFactory() {
    }

    public static ShakeDialogFragmentFactory getInstance() {
        synchronized (ShakeDialogFragmentFactory.class) {
            if (single == null) {
                single = new ShakeDialogFragmentFactory();
            }
        }
        return single;
    }

    /**
     * 根据不同的类型选择不同的对话框
     *
     * @param entry  摇奖数据实体
     * @param ok     右边文字
     * @param cancle 左边文字
     */
    public BaseDialogFragment createFragment(ShakeEntity entry, String ok, String cancle) {
        BaseDialogFragment dialog;
        // A cached fragment is returned as it is, even if it has since been dismissed, until a
        // call for a new entity prunes it.
        if (dialogs.containsKey(entry)) {
            dialog = dialogs.get(entry);
        } else {
            // For example, is_award 1 with shake_type "3" gives the gift dialog, and shake_type
            // null or "5" falls back to the no-prize dialog. is_award 2 or -1 gives the no-chance
            // dialog, which ignores cancle.
            if (entry.is_award == 0) {//没中奖
                dialog = NoneDialogFragment.newInstance(entry, ok, cancle);
            } else if (entry.is_award == 1) {//中奖
                if (TextUtils.equals("0", entry.shake_type) || TextUtils.equals("1", entry.shake_type)) {//红包抵扣券
                    dialog = AmountsDialogFragment.newInstance(entry, ok, cancle);
                } else if (TextUtils.equals("2", entry.shake_type)) {//文字赠送
                    dialog = TextDialogFragment.newInstance(entry, ok, cancle);
                } else if (TextUtils.equals("3", entry.shake_type)) {//实体奖品
                    dialog = GiftDialogFragment.newInstance(entry, ok, cancle);
                } else {//默认
                    dialog = NoneDialogFragment.newInstance(entry, ok, cancle);
                }
            } else {//没机会
                dialog = NoChanceDialogFragment.newInstance(entry, ok);
            }
            // Drop cached fragments that are no longer attached to a FragmentManager
            Iterator<BaseDialogFragment> it = dialogs.values().iterator();
            while (it.hasNext()) {
                if (!it.next().isAdded()) {
                    it.remove();
                }
            }
            // The new fragment is stored after pruning, so it survives the sweep even though it is
            // not yet added.
            dialogs.put(entry, dialog);
        }
        return dialog;
    }
}
