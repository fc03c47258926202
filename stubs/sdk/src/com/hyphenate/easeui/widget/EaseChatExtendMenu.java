// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.EaseChatExtendMenu, which is not served.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid under the input row that "more" opens: one cell (icon above its name) per item
 * registered, a tap tells the item's listener the item id.
 */
public class EaseChatExtendMenu extends GridView {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final List<Item> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = items.get(position);
                if (item.listener != null) {
                    item.listener.onClick(item.id, view);
                }
            }
        });
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        items.add(new Item(getContext().getString(nameRes), drawableRes, itemId, listener));
        adapter.notifyDataSetChanged();
    }

    private static class Item {
        final String name;
        final int image;
        final int id;
        final EaseChatExtendMenuItemClickListener listener;

        Item(String name, int image, int id, EaseChatExtendMenuItemClickListener listener) {
            this.name = name;
            this.image = image;
            this.id = id;
            this.listener = listener;
        }
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            Item item = items.get(position);
            cell.setGravity(Gravity.CENTER);
            cell.setText(item.name);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, item.image, 0, 0);
            return cell;
        }
    }
}
