/*
 * Holds one order's details as read from the order view reply. Gson fills the fields by reflection
 * and matches JSON keys to the field names exactly, so renaming a field stops that key from being
 * read. A key absent from the reply leaves its field null. The getters pass these values unchanged
 * to the text views and adapter in TicketOrderInfo.
 */
package com.dormerex.konggang.personal.planeticketorder;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderInfos {

    /**
     * Every value, counts included, is a String, which the activity passes straight to
     * TextView.setText.
     */
    private String balance_money;//支付方式
    private String mileage;
    private String cardno;//航班号
    private String mobilephone;//联系方式
    private String carriername;//公司名称
    private String coach;
    private String order_id;//订单号
    private String ticket_number;//机票号
    private String insurance_count;//保险份数
    private String subs_order_no;
    private String week;
    private String name;//联系人
    /**
     * linker and name are separate keys, each shown in its own text view.
     */
    private String linker;
    private String rules;
    /**
     * Gson builds this as an ArrayList when filling a List field; it stays null when the reply has
     * no ticket_list.
     */
    private List<MonoTicketInfos> ticket_list;

    public String getLinker() {
        return linker;
    }

    public void setLinker(String linker) {
        this.linker = linker;
    }

    public String getInsurance_count() {
        return insurance_count;
    }

    public void setInsurance_count(String insurance_count) {
        this.insurance_count = insurance_count;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public String getCarriername() {
        return carriername;
    }

    public void setCarriername(String carriername) {
        this.carriername = carriername;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTicket_number() {
        return ticket_number;
    }

    public void setTicket_number(String ticket_number) {
        this.ticket_number = ticket_number;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getSubs_order_no() {
        return subs_order_no;
    }

    public void setSubs_order_no(String subs_order_no) {
        this.subs_order_no = subs_order_no;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<MonoTicketInfos> getTicket_list() {
        return ticket_list;
    }

    /**
     * The setter takes an ArrayList while the field and getter use List. Gson sets the field
     * directly rather than through this setter, so the parameter type only matters to code that
     * sets the list by hand.
     */
    public void setTicket_list(ArrayList<MonoTicketInfos> ticket_list) {
        this.ticket_list = ticket_list;
    }
}
