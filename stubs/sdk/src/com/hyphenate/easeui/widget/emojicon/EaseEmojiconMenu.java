// Stand-in for the Hyphenate chat-UI kit's (EaseUI) com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu, which is not served.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression grid the emoji button opens: the icons of every group added, a tap tells the
 * listener which expression was chosen.
 */
public class EaseEmojiconMenu extends GridView {

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);
    }

    private final List<EaseEmojicon> emojicons = new ArrayList<>();
    private final EmojiconAdapter adapter = new EmojiconAdapter();
    private EaseEmojiconMenuListener listener;

    /**
     * Unlike EaseUI's menu, which gives each group its own tabbed page and adds a delete key, this
     * stub lays the icons of every added group in one seven-column grid, and its listener has no
     * delete callback.
     */
    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onExpressionClicked(emojicons.get(position));
                }
            }
        });
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity groupEntity) {
        emojicons.addAll(groupEntity.getEmojiconList());
        adapter.notifyDataSetChanged();
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    private class EmojiconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView icon = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
            icon.setImageResource(emojicons.get(position).getIcon());
            return icon;
        }
    }
}
