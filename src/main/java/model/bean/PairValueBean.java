/*
 * Mutable holder for two strings with public fields and accessors; nothing is checked or
 * defaulted, so unset fields stay null.
 */
package model.bean;

public class PairValueBean {
    public String first;
    public String second;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
