/*
 * One product-model row from a fastjson reply: name, model id and weight, each bound to its JSON
 * key by annotations on both getter and setter. Weight is kept as a String and goes unchanged into
 * the picker's result intent.
 */
package cn.com.velbevan.ui.app.competitiveproducts.producttypesearch;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductTypeModel {

    private String new_name;
    private String new_productmodelid;
    private String new_weight;

    @JSONField(name = "new_weight")
    public String getNew_weight() {
        return new_weight;
    }

    @JSONField(name = "new_weight")
    public void setNew_weight(String new_weight) {
        this.new_weight = new_weight;
    }

    @JSONField(name = "new_name")
   public String getNew_name(){
       return new_name;
   }

    @JSONField(name = "new_name")
    public void setNew_name(String new_name){
        this.new_name=new_name;
    }

    @JSONField(name = "new_productmodelid")
    public String getNew_productmodelid() {
        return new_productmodelid;
    }

    @JSONField(name = "new_productmodelid")
    public void setNew_productmodelid(String new_productmodelid) {
        this.new_productmodelid = new_productmodelid;
    }

    /**
     * Name and id are quoted but weight is not. For example, a row gives
     * ProductTypeModel{new_name='A', new_productmodelid='1', new_weight=5}.
     */
    @Override
    public String toString() {
        return "ProductTypeModel{" +
                "new_name='" + new_name + '\'' +
                ", new_productmodelid='" + new_productmodelid + '\'' +
                ", new_weight=" + new_weight +
                '}';
    }
}
