/*
 * Lets the user toggle interests in a grid and returns the choices through a listener.
 * onCreateView rebuilds hobbyList from the arguments, marking each title found in the split
 * selection string. A grid tap flips that item's flag in place and redraws through HobbyAdapter,
 * which reads the same list. Confirm hands the whole list, selected and unselected, to the
 * listener set by setUserHobbyData, then dismisses.
 */
package com.mellevio.shop.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mellevio.shop.R;
import com.mellevio.shop.server.bean.UserBobbyBean;
import com.mellevio.shop.ui.base.BaseFragmentDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 兴趣爱好dialog: every interest of the list as a toggle, the saved ones ("A,B") switched on; "确定"
 * hands the whole list back through UserHobbyData.
 */

public class UserHobbyDialog extends BaseFragmentDialog implements View.OnClickListener {

    /**
     * Shared by onCreateView, the item click handler, the adapter and onClick. The listener
     * receives this same list object.
     */
    private final List<UserBobbyBean> hobbyList = new ArrayList<>();
    private UserHobbyData userHobbyData;

    public static UserHobbyDialog newInstance(String userSelectHobby, List<String> interestList) {
        UserHobbyDialog dialog = new UserHobbyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("userSelectHobby", userSelectHobby);
        // Copied into an ArrayList because the Bundle stores only that type. The ArrayList
        // constructor throws if interestList is null.
        bundle.putStringArrayList("interestList", new ArrayList<>(interestList));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_user_hobby, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getString returns "" for a missing or null selection, and that splits into one empty
        // string, so no real title matches. Example: "A,B" gives [A, B]. Matching is exact, so "
        // B" with a leading space would not match B.
        List<String> selected = Arrays.asList(getArguments().getString("userSelectHobby", "").split(","));
        // Clearing first keeps the list from doubling if the view is created again on the same
        // instance.
        hobbyList.clear();
        for (String title : getArguments().getStringArrayList("interestList")) {
            hobbyList.add(new UserBobbyBean(title, selected.contains(title)));
        }
        GridView mGvHobby = view.findViewById(R.id.gv_user_hobby);
        HobbyAdapter adapter = new HobbyAdapter();
        mGvHobby.setAdapter(adapter);
        mGvHobby.setOnItemClickListener((parent, v, position, id) -> {
            // position indexes hobbyList directly because the adapter shows its rows in list
            // order.
            hobbyList.get(position).setIsnoSelect(!hobbyList.get(position).isIsnoSelect());
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.tv_hobby_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_hobby_sure) {
            // Without a listener, the choices are dropped and the dialog still closes.
            if (userHobbyData != null) {
                userHobbyData.userHobbyData(hobbyList);
            }
            dismiss();
        }
    }

    public void setUserHobbyData(UserHobbyData userHobbyData) {
        this.userHobbyData = userHobbyData;
    }

    public interface UserHobbyData {
        void userHobbyData(List<UserBobbyBean> mUserBobbyBean);
    }

    class HobbyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hobbyList.size();
        }

        @Override
        public Object getItem(int position) {
            return hobbyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. The root of item_user_hobby must be a TextView
            // for this cast to succeed.
            TextView tvHobby = (TextView) (convertView != null ? convertView
                    : View.inflate(getActivity(), R.layout.item_user_hobby, null));
            UserBobbyBean bean = hobbyList.get(position);
            tvHobby.setText(bean.getTitle());
            // Background and text colour are both set on every bind, so a recycled row never keeps
            // another item's selected look.
            tvHobby.setBackgroundResource(bean.isIsnoSelect() ? R.color.ui_b_item_selected_bg : R.color.ui_b_item_bg);
            tvHobby.setTextColor(getResources().getColor(bean.isIsnoSelect() ? R.color.ui_b_item_selected_text : R.color.ui_b_text_dark));
            return tvHobby;
        }
    }
}
