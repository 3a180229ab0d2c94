/*
 * Carries a technical support entry, an integer subsystem module code and a memo text, through a
 * Parcel. writeToParcel writes the int and then the string, and the Parcel constructor, called by
 * CREATOR, reads them in that same order.
 */
package cn.com.velbevan.model.repositorymodel;

import android.os.Parcel;
import android.os.Parcelable;

public class KnowledgeTechnologySupport implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both sides must keep the int-then-string order. Reading them in the other order would return
     * unrelated data for each field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 按声明顺序写入实例变量
        dest.writeInt(new_systemmodule);
        dest.writeString(new_memo);
    }

    public static final Creator<KnowledgeTechnologySupport> CREATOR = new Creator<KnowledgeTechnologySupport>() {
        @Override
        public KnowledgeTechnologySupport createFromParcel(Parcel source) {
            return new KnowledgeTechnologySupport(source);
        }

        @Override
        public KnowledgeTechnologySupport[] newArray(int size) {
            return new KnowledgeTechnologySupport[size];
        }
    };

    protected KnowledgeTechnologySupport(Parcel in) {
        // 按声明顺序读取实例变量
        new_systemmodule = in.readInt();
        new_memo = in.readString();

    }

    /**
     * Stays 0 when the object is built with the no-argument constructor and the setter is never
     * called.
     */
    public int new_systemmodule;           //子系统模块
    public String new_memo;                //内容

    public KnowledgeTechnologySupport() {

    }

    public int getNew_systemmodule() {
        return new_systemmodule;
    }

    public void setNew_systemmodule(int new_systemmodule) {
        this.new_systemmodule = new_systemmodule;
    }

    public String getNew_memo() {
        return new_memo;
    }

    public void setNew_memo(String new_memo) {
        this.new_memo = new_memo;
    }

    /**
     * Shows the module code bare and the memo in quotes. A null memo prints as the text null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "KnowledgeTechnologySupport{" +
                "new_systemmodule=" + new_systemmodule +
                ", new_memo='" + new_memo + '\'' +
                '}';
    }
}
