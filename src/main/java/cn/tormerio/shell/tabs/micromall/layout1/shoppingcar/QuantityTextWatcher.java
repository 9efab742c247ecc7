/*
 * Watches a cart row's quantity field and applies each valid edit. It parses and caps the number,
 * writes it to the cart entry, mirrors it in the row's amount text and saves the entry through the
 * fragment's cart DAO. It then refreshes the row total and the fragment's overall total.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.sql.SQLException;
import java.text.DecimalFormat;

final class QuantityTextWatcher implements TextWatcher {
    private CharSequence temp;// 变化前的值
    private final int position;
    private final CartViewHolder views;
    final CartListAdapter adapter;

    QuantityTextWatcher(CartListAdapter adapter, CartViewHolder views,
                               int position) {
        this.adapter = adapter;
        this.views = views;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String cartetText = s.toString();
        // Empty input returns at once, so clearing the field leaves the stored amount unchanged.
        if (TextUtils.isEmpty(cartetText)) {
            return;
        }
        // -1 is the value left when parsing fails, as with "abc" or "99999999999", which is too
        // large for an int. Such input is dropped by the negative check below.
        int quantityNum = -1;
        try {
            quantityNum = Integer.valueOf(cartetText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (quantityNum < 0) {
            return;
        }
        // Larger values are capped. For "12000", a toast shows the maximum, the field is reset to
        // "9999", and 9999 is used from here on.
        if (quantityNum > 9999) {
            Toast.makeText(
                    adapter.context,
                    adapter.context.getResources().getString(
                            R.string.micro_mall_max_value)
                            + 9999, 300).show();
            views.amountEdit.setText(String.valueOf(9999));
            quantityNum = 9999;
        }
        adapter.list.get(position).setAmount(quantityNum);
        views.amountText.setText(String.valueOf(quantityNum));
        // 更新商品数量
        try {
            // A failed save is only printed. The in-memory amount and the shown texts keep the new
            // value.
            adapter.fragment.ShoppingCartDao.update(adapter.list.get(position));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The row total is unit price times quantity. A price of 2.5 with quantity 3 shows ¥7.50.
        DecimalFormat df = new DecimalFormat("0.00");
        views.totalPriceText.setText("¥"
                + df.format(adapter.list.get(position).getPrice() * quantityNum));
        adapter.fragment.refreashPriceTotal();
    }
}
