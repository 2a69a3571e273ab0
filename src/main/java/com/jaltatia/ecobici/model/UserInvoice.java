package com.jaltatia.ecobici.model;

/**
 * One invoice of the user's history as the old invoices list reads it from the server's JSON:
 * id, amount and currency id, date text, type and status; header is 1 for the first invoice of
 * a month group (the row then shows the month), and electric marks an electric-bike invoice.
 */
public class UserInvoice {
    private Integer invoiceId;
    private Double amount;
    private String currencyId;
    private String date;
    private String status;
    private String type;
    private int header;
    private boolean electric;

    public Integer getInvoiceId() { return invoiceId; }
    public void setInvoiceId(Integer invoiceId) { this.invoiceId = invoiceId; }
    public Double getAmount() { return amount; }
    public void setAmount(Double amount) { this.amount = amount; }
    public String getCurrencyId() { return currencyId; }
    public void setCurrencyId(String currencyId) { this.currencyId = currencyId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public void setStatus(String status) { this.status = status; }
    public void setType(String type) { this.type = type; }
    public int getHeader() { return header; }
    public void setHeader(int header) { this.header = header; }
    public boolean isElectric() { return electric; }
}
