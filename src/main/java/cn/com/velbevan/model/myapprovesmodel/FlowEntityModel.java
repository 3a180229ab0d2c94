/*
 * Groups a description string with two lists, one of AttachmentModel and one of FlowFieldModel,
 * behind getters and setters that store the given list objects without copying them.
 */
package cn.com.velbevan.model.myapprovesmodel;

import cn.com.velbevan.model.ordermodel.AttachmentModel;

import java.util.List;

/**
 * Unlike FlowFieldModel, this class does not implement Parcelable, so it cannot be written to a
 * Parcel as it stands.
 */
public class FlowEntityModel {

    private List<AttachmentModel> attachments;

    private String entitydesc;

    private List<FlowFieldModel> flowFieldModels;

    public List<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public String getEntitydesc() {
        return entitydesc;
    }

    public void setEntitydesc(String entitydesc) {
        this.entitydesc = entitydesc;
    }

    public List<FlowFieldModel> getFlowFieldModels() {
        return flowFieldModels;
    }

    public void setFlowFieldModels(List<FlowFieldModel> flowFieldModels) {
        this.flowFieldModels = flowFieldModels;
    }
}
