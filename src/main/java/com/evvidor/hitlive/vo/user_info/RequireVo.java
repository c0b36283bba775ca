/*
 * Holds a set of matching requirements as string fields, most of them in pairs where a value such
 * as degree sits beside a require-prefixed field such as requiredegree. Every getter returns the
 * stored field and every setter overwrites it, with no parsing, trimming or checks, so
 * numeric-looking values such as ages and heights stay text. Fields that are never set read back
 * as null.
 */
package com.evvidor.hitlive.vo.user_info;

public class RequireVo {
    /**
     * Unlike car and degree, othercar and otherdegree have no require-prefixed partner.
     */
    private String othercar;
    private String requirecity;
    private String requirephoto;
    /**
     * photo pairs with requirephoto, but the two fields are independent and setting one never
     * touches the other.
     */
    private String photo;
    /**
     * The two city slots are kept apart from requirecity, and nothing here orders them or checks
     * for duplicates.
     */
    private String city1;
    private String city2;
    /**
     * Height bounds are split between maxheight here and minheight further down, alongside the
     * shared requireheight field.
     */
    private String maxheight;
    /**
     * minage and maxage are held as text, so a caller comparing them must parse them first: for
     * example, "9" sorts after "18" as a string but is smaller as a number. Nothing here checks
     * that minage is at most maxage.
     */
    private String minage;
    private String maxage;
    /**
     * requireage stands apart from minage and maxage, and the class never derives one from the
     * other.
     */
    private String requireage;
    private String minheight;
    private String requireheight;
    private String degree;
    private String requiredegree;
    private String salary;
    private String requiresalary;
    private String marry;
    private String requiremarry;
    /**
     * The spelling hourse is shared by the field and its accessors, so renaming any one of them
     * changes the bean property name.
     */
    private String hourse;
    private String requirehourse;
    private String car;
    private String requirecar;
    private String otherdegree;

    public String getOthercar() {
        return othercar;
    }

    public void setOthercar(String othercar) {
        this.othercar = othercar;
    }

    public String getRequirecity() {
        return requirecity;
    }

    public void setRequirecity(String requirecity) {
        this.requirecity = requirecity;
    }

    public String getRequirephoto() {
        return requirephoto;
    }

    public void setRequirephoto(String requirephoto) {
        this.requirephoto = requirephoto;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCity1() {
        return city1;
    }

    public void setCity1(String city1) {
        this.city1 = city1;
    }

    public String getCity2() {
        return city2;
    }

    public void setCity2(String city2) {
        this.city2 = city2;
    }

    public String getMaxheight() {
        return maxheight;
    }

    public void setMaxheight(String maxheight) {
        this.maxheight = maxheight;
    }

    public String getMinage() {
        return minage;
    }

    public void setMinage(String minage) {
        this.minage = minage;
    }

    public String getMaxage() {
        return maxage;
    }

    public void setMaxage(String maxage) {
        this.maxage = maxage;
    }

    public String getRequireage() {
        return requireage;
    }

    public void setRequireage(String requireage) {
        this.requireage = requireage;
    }

    public String getMinheight() {
        return minheight;
    }

    public void setMinheight(String minheight) {
        this.minheight = minheight;
    }

    public String getRequireheight() {
        return requireheight;
    }

    public void setRequireheight(String requireheight) {
        this.requireheight = requireheight;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getRequiredegree() {
        return requiredegree;
    }

    public void setRequiredegree(String requiredegree) {
        this.requiredegree = requiredegree;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getRequiresalary() {
        return requiresalary;
    }

    public void setRequiresalary(String requiresalary) {
        this.requiresalary = requiresalary;
    }

    public String getMarry() {
        return marry;
    }

    public void setMarry(String marry) {
        this.marry = marry;
    }

    public String getRequiremarry() {
        return requiremarry;
    }

    public void setRequiremarry(String requiremarry) {
        this.requiremarry = requiremarry;
    }

    public String getHourse() {
        return hourse;
    }

    public void setHourse(String hourse) {
        this.hourse = hourse;
    }

    public String getRequirehourse() {
        return requirehourse;
    }

    public void setRequirehourse(String requirehourse) {
        this.requirehourse = requirehourse;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getRequirecar() {
        return requirecar;
    }

    public void setRequirecar(String requirecar) {
        this.requirecar = requirecar;
    }

    public String getOtherdegree() {
        return otherdegree;
    }

    public void setOtherdegree(String otherdegree) {
        this.otherdegree = otherdegree;
    }
}
