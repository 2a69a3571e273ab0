/*
 * Binds each invoice item into a reusable list row that shows its ID, its amount formatted with
 * its currency, and its date, plus an optional electric icon and a month-year header. getView
 * inflates the row layout only when no recycled view is supplied, and it caches the three text
 * views in a ViewHolder stored as the view's tag. The header row, day text and electric icon are
 * looked up again on every call.
 */
package com.jaltatia.ecobici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.model.UserInvoice;
import com.jaltatia.ecobici.util.MixUtils;

import java.util.List;

public class UserInvoiceArrayAdapter extends ArrayAdapter<UserInvoice> {
    /**
     * Kept to fetch the inflater service and to pass to the date formatting helpers.
     */
    Context context;

    public UserInvoiceArrayAdapter(Context context, int resourceId,
                                  List<UserInvoice> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtInvoiceId, txtAmount, txtDate, txtDay;
        ImageView isElectricInvoice;
        TableRow headerLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        UserInvoice invoiceItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated with a null parent, so layout params from the row's root are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.user_invoice_row, null);
            holder = new ViewHolder();
            holder.txtInvoiceId = (TextView) convertView.findViewById(R.id.invo_id);
            holder.txtAmount = (TextView) convertView.findViewById(R.id.amount);
            holder.txtDate = (TextView) convertView.findViewById(R.id.date);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null invoice ID shows as empty text instead of the string "null".
        holder.txtInvoiceId.setText(invoiceItem.getInvoiceId() != null ? invoiceItem.getInvoiceId().toString() : ""); /* First row ID */
        // Assumes a non-null amount, since toString() is called on it directly.
        holder.txtAmount.setText(MixUtils.getCurrency(invoiceItem.getAmount().toString(), invoiceItem.getCurrencyId())); /* Amount in local currency format */
        holder.txtDate.setText(MixUtils.formatDateDDMMYYHH(invoiceItem.getDate(), context)); /* Date */

        //HEADER PART
        holder.headerLayout = (TableRow) convertView.findViewById(R.id.invoice_header);
        holder.txtDay = (TextView) convertView.findViewById(R.id.txtDay);
        holder.isElectricInvoice = (ImageView)  convertView.findViewById(R.id.elec_invoice_image);
        // Both branches set visibility explicitly because a recycled row may still hold the state
        // of a previous invoice.
        if(!invoiceItem.isElectric()){
            holder.isElectricInvoice.setVisibility(View.GONE);
        }
        else {
            holder.isElectricInvoice.setVisibility(View.VISIBLE);
        }
        // Only a header value of exactly 1 shows the month-year row; any other value hides it,
        // which also clears it on recycled rows.
        if(invoiceItem.getHeader() == 1) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            String monthYear = MixUtils.getMMYYYY( invoiceItem.getDate(), context);
            holder.txtDay.setText(MixUtils.capitalize(monthYear));
        }
        else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
}
