package cn.com.velbevan.model.competitiveproductsmodel;

/**
 * Competitive-products collection order (brought in only so CompetitiveProductsManager compiles; issue 8 owns it).
 */
public class CollectionOrderModel {
}
