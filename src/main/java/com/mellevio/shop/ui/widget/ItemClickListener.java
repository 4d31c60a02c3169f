package com.mellevio.shop.ui.widget;

import com.mellevio.shop.server.bean.BaseSkuModel;
import com.mellevio.shop.ui.adapter.SkuAdapter;
import com.mellevio.shop.ui.widget.ProductModel.AttributesEntity.AttributeMembersEntity;
import com.mellevio.shop.utils.SkuUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tap on a value in one spec row (one SkuAdapter): picks it (dropping the row's earlier pick) or
 * unpicks it, marks every value of every row as pickable or not (a value is pickable when the
 * values picked in the other rows plus it still have stock in UiData's result), sets the current
 * stock model, and shows its price and stock with the picked values in the popup (SkuUtil).
 */
public class ItemClickListener implements SkuAdapter.OnClickListener {
    private final UiData uiData;
    private final SkuAdapter adapter;

    public ItemClickListener(UiData uiData, SkuAdapter adapter) {
        this.uiData = uiData;
        this.adapter = adapter;
    }

    @Override
    public void onItemClickListener(int position) {
        List<AttributeMembersEntity> members = adapter.getAttributeMembersEntities();
        if (position < 0 || position >= members.size()) {
            return;
        }
        AttributeMembersEntity clicked = members.get(position);
        if (clicked.getStatus() == AttributeMembersEntity.STATUS_DISABLED) {
            return;
        }
        List<AttributeMembersEntity> selected = uiData.getSelectedEntities();
        if (clicked.getStatus() == AttributeMembersEntity.STATUS_SELECTED) {
            clicked.setStatus(AttributeMembersEntity.STATUS_NORMAL);
            selected.remove(clicked);
        } else {
            for (AttributeMembersEntity m : members) {
                if (m.getStatus() == AttributeMembersEntity.STATUS_SELECTED) {
                    m.setStatus(AttributeMembersEntity.STATUS_NORMAL);
                    selected.remove(m);
                }
            }
            clicked.setStatus(AttributeMembersEntity.STATUS_SELECTED);
            selected.add(clicked);
        }

        for (SkuAdapter rowAdapter : uiData.getAdapters()) {
            for (AttributeMembersEntity m : rowAdapter.getAttributeMembersEntities()) {
                if (m.getStatus() == AttributeMembersEntity.STATUS_SELECTED) {
                    continue;
                }
                List<AttributeMembersEntity> combination = new ArrayList<>();
                for (AttributeMembersEntity s : selected) {
                    if (s.getAttributeGroupId() != m.getAttributeGroupId()) {
                        combination.add(s);
                    }
                }
                combination.add(m);
                m.setStatus(hasStock(key(combination)) ? AttributeMembersEntity.STATUS_NORMAL
                        : AttributeMembersEntity.STATUS_DISABLED);
            }
            rowAdapter.notifyDataSetChanged();
        }

        SkuUtil.setBabyShowData(uiData);
    }

    private boolean hasStock(String key) {
        BaseSkuModel model = uiData.getResult() == null ? null : uiData.getResult().get(key);
        return model != null && model.getGoodsNumber() > 0;
    }

    /**
     * The value ids in row order joined with ";", as the stock keys are built.
     */
    private static String key(List<AttributeMembersEntity> entities) {
        StringBuilder sb = new StringBuilder();
        for (AttributeMembersEntity e : sortedByRow(entities)) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getAttributeMemberId());
        }
        return sb.toString();
    }

    private static List<AttributeMembersEntity> sortedByRow(List<AttributeMembersEntity> entities) {
        List<AttributeMembersEntity> sorted = new ArrayList<>(entities);
        Collections.sort(sorted, (a, b) -> a.getAttributeGroupId() - b.getAttributeGroupId());
        return sorted;
    }
}
