/*
 * Backs a RecyclerView settings list in which each row is a Bundle holding a title, subtitle,
 * layout id and a "value" entry, plus an optional click listener. Rows are appended through
 * addValueItem or addValueItemWithLayout, which return the new row's index; listeners later
 * receive that index and pass it to setItemValue. The layout id doubles as the view type, so
 * onCreateViewHolder inflates it directly. bindItemHolder sets texts, enabled state and, for radio
 * and toggle layouts, the checked state from the stored value. A listener returning true makes the
 * adapter rebind that row.
 */
package cc.pelbedor.locker.app.ui.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.view.adapter.ItemViewHolder;
import cc.pelbedor.locker.view.adapter.LayoutAdapter;

import java.util.LinkedList;

/**
 * 列表适配器.
 */
public class SettingAdapter extends LayoutAdapter {
    /**
     * Rows in insertion order, and a row's position is its index here. Rows are only appended or
     * all cleared, so existing indices never shift.
     */
    private final LinkedList<ItemData> items = new LinkedList<>();
    /**
     * Enabled flags are keyed by position and kept apart from rows, so they can be set before a
     * row exists. clearItems does not touch this map.
     */
    private final SparseBooleanArray enabledStates = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newItemHolder(parent, viewType);
    }

    /**
     * 添加可选项.
     *
     * @param data     参数
     * @param listener 回调
     * @return 可选项位置
     */
    private int addItem(Bundle data, OnItemClickListener listener) {
        ItemData item = new ItemData();
        // A null Bundle is replaced with an empty one, so later puts through putItemExtra always
        // have a Bundle to write into.
        item.args = data == null ? new Bundle() : data;
        item.listener = listener;
        items.add(item);
        // The returned index is the new row's position; for example, the third add returns 2. No
        // notify call is made here.
        return items.size() - 1;
    }

    /**
     * 设置可选项可用状态.
     *
     * @param position 位置
     * @param enabled  状态
     */
    public void setItemEnabled(int position, boolean enabled) {
        // The flag is stored even for a position not yet added, and a rebind is requested only
        // when the row exists. For example, position 5 with 3 rows just records the flag.
        enabledStates.put(position, enabled);
        if (position < items.size())
            notifyItemChanged(position);
    }

    private boolean isItemEnabled(int position) {
        // Defaults to true, so rows never passed to setItemEnabled are clickable.
        return enabledStates.get(position, true);
    }

    /**
     * 添加可选项，用于数据传递.
     *
     * @param title1        标题
     * @param layoutResId   内容布局
     * @param valueName     参数名称
     * @param value         参数值
     * @param clickListener 回调
     * @param <T>           值类型
     * @return 可选项位置
     */
    private <T> int addItemWithKey(int title1, int layoutResId, String valueName, T value, OnItemClickListener clickListener) {
        // A subtitle of 0 means none; getTitle2 then hands 0 to the binder.
        return addItemWithKeyAndLayout(title1, 0, layoutResId, valueName, value, clickListener);
    }

    /**
     * 添加可选项，用于数据传递.
     *
     * @param title1        标题
     * @param title2        副标题，可空
     * @param layoutResId   内容布局
     * @param valueName     参数名称
     * @param value         参数值
     * @param clickListener 回调
     * @param <T>           值类型
     * @return 可选项位置
     */
    private <T> int addItemWithKeyAndLayout(int title1, int title2, int layoutResId, String valueName, T value, OnItemClickListener clickListener) {
        Bundle data = new Bundle();
        data.putInt("title1", title1);
        data.putInt("title2", title2);
        // The layout entry also serves as the view type through getItemViewType.
        data.putInt("layout", layoutResId);
        // Only these six types are stored. Any other value, including null, leaves the key absent,
        // and a missing boolean reads as false when bound.
        if (value instanceof String) {
            data.putString(valueName, (String) value);
        } else if (value instanceof Integer) {
            data.putInt(valueName, (Integer) value);
        } else if (value instanceof Long) {
            data.putLong(valueName, (Long) value);
        } else if (value instanceof Float) {
            data.putFloat(valueName, (Float) value);
        } else if (value instanceof Boolean) {
            data.putBoolean(valueName, (Boolean) value);
        } else if (value instanceof Parcelable) {
            data.putParcelable(valueName, (Parcelable) value);
        }
        return addItem(data, clickListener);
    }

    /**
     * 添加可选项，用于外部参数传递.
     *
     * @param title1        标题
     * @param layoutResId   布局
     * @param value         参数值
     * @param clickListener 回调
     * @param <T>           值类型
     * @return 可选项位置
     */
    public <T> int addValueItem(int title1, int layoutResId, T value, OnItemClickListener clickListener) {
        // Every public addition uses the key "value", which setItemValue overwrites and
        // bindItemHolder reads.
        return addItemWithKey(title1, layoutResId, "value", value, clickListener);
    }

    /**
     * 添加可选项，用于外部参数传递.
     *
     * @param title1        标题
     * @param title2        副标题，可空
     * @param layoutResId   内容布局
     * @param value         参数值
     * @param clickListener 回调
     * @param <T>           值类型
     * @return 可选项位置
     */
    @SuppressWarnings("unused")
    public <T> int addValueItemWithLayout(int title1, int title2, int layoutResId, T value, OnItemClickListener clickListener) {
        return addItemWithKeyAndLayout(title1, title2, layoutResId, "value", value, clickListener);
    }

    /**
     * 参数传递.
     *
     * @param position  位置
     * @param valueName 参数名称
     * @param value     参数值
     * @param <T>       值类型
     */
    private <T> void putItemExtra(int position, String valueName, T value) {
        // Throws IndexOutOfBoundsException for a position not yet added. An existing key is
        // overwritten, while an unsupported type leaves the old value in place.
        Bundle args = items.get(position).args;
        if (value instanceof String) {
            args.putString(valueName, (String) value);
        } else if (value instanceof Integer) {
            args.putInt(valueName, (Integer) value);
        } else if (value instanceof Long) {
            args.putLong(valueName, (Long) value);
        } else if (value instanceof Float) {
            args.putFloat(valueName, (Float) value);
        } else if (value instanceof Boolean) {
            args.putBoolean(valueName, (Boolean) value);
        } else if (value instanceof Parcelable) {
            args.putParcelable(valueName, (Parcelable) value);
        }
    }

    /**
     * 更新参数值，用于界面更新.
     *
     * @param position 位置
     * @param value    参数值
     * @param <T>      值类型
     */
    public <T> void setItemValue(int position, T value) {
        // No notify call happens here; listeners return true so ItemClickHandler triggers
        // notifyItemChanged.
        putItemExtra(position, "value", value);
    }

    /**
     * 选项.
     */
    private static class ItemData {
        /**
         * Never null for rows made by addItem, though the getters still guard against null.
         */
        Bundle args;
        OnItemClickListener listener;

        int getTitle1() {
            return args != null ? args.getInt("title1", 0) : 0;
        }

        int getTitle2() {
            return args != null ? args.getInt("title2", 0) : 0;
        }

        int getLayout() {
            return args != null ? args.getInt("layout", 0) : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout resource id, which onCreateViewHolder receives as viewType and
        // inflates.
        return items.get(position).getLayout();
    }

    /**
     * ItemViewHolder 工厂方法.
     *
     * @param parent    父容器
     * @param layoutId  内容布局
     * @return ItemViewHolder
     */
    public ItemViewHolder newItemHolder(ViewGroup parent, int layoutId) {
        return inflateViewHolder(parent, layoutId);
    }

    /**
     * 更新ItemViewHolder内容.
     *
     * @param holder   ItemViewHolder
     * @param position 位置
     */
    public void bindItemHolder(ItemViewHolder holder, int position) {
        ItemData item = items.get(position);

        holder.setTextResource(R.id.locker_mode_name, item.getTitle1());
        holder.setTextResource(R.id.locker_mode_name2, item.getTitle2());
        // Disabled rows get no click handler and 0.8 alpha. Enabled rows get a handler only if a
        // listener was supplied.
        Boolean enabled = isItemEnabled(position);
        holder.itemView.setEnabled(enabled);
        holder.setOnClickListener(enabled ? ItemClickHandler.create(this, item.listener, position) : null);
        holder.itemView.setAlpha(enabled ? 1f : 0.8f);
        // Only radio and toggle layouts set a checked icon, and both read the same boolean value;
        // other layouts skip this.
        switch (getItemViewType(position)) {
            case R.layout.setting_item_radio:
                ((CheckedTextView) holder.findView(R.id.locker_mode_icon)).setChecked(item.args.getBoolean("value"));
                break;
            case R.layout.setting_item_toggle:
                ((CheckedTextView) holder.findView(R.id.locker_mode_icon)).setChecked(item.args.getBoolean("value"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 移除所有选项.
     */
    public void clearItems() {
        // Positions restart at 0 for later additions, and notifyDataSetChanged redraws the now
        // empty list.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 点击监听器.
     */
    private static class ItemClickHandler implements View.OnClickListener {
        private OnItemClickListener listener;
        private int position;
        private SettingAdapter adapter;

        ItemClickHandler(SettingAdapter adapter, OnItemClickListener listener, int position) {
            this.adapter = adapter;
            this.listener = listener;
            this.position = position;
        }

        static ItemClickHandler create(SettingAdapter adapter, OnItemClickListener listener, int position) {
            // A null listener yields a null handler, leaving the row with no click action.
            return listener != null ? new ItemClickHandler(adapter, listener, position) : null;
        }

        @Override
        public void onClick(View v) {
            // True asks for this row to be rebound so its newly stored value is drawn.
            if (listener != null && listener.onItemClick(adapter, position)) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Return true after changing the row's value so it is redrawn, and false when nothing on the
     * row changed.
     */
    public interface OnItemClickListener {
        boolean onItemClick(SettingAdapter adapter, int position);
    }
}
