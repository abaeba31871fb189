/*
 * Data holder for an evaluation entry linking evaluation, answer and project ids with titles,
 * description, name, doc id and date. Fields are public and some also have accessors; nothing is
 * validated or parsed.
 */
package com.telvemex.pro.model.Entity;

public class EvaluationItem {
    public String evaluation_id;
    public String evalutaion_title;
    public String answer_id;
    public String proj_id;
    public String project_title;
    public String title;
    public String desc;
    public String name;
    public String doc_id;
    public String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public String getProject_title() {
        return project_title;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    /**
     * Leaves every field null for later assignment.
     */
    public EvaluationItem(){

    }


    /**
     * Argument order is evaluation_id, proj_id, evalutaion_title, answer_id, project_title, not
     * field order; title, desc, name, doc_id and date stay null.
     */
    public EvaluationItem(String evaluation_id,String proj_id, String evalutaion_title,String answer_id,String project_title) {
        this.evaluation_id = evaluation_id;
        this.answer_id = answer_id;
        this.evalutaion_title = evalutaion_title;
        this.proj_id = proj_id;
        this.project_title =project_title;
    }
    public String getEvaluation_id() {
        return evaluation_id;
    }

    public void setEvaluation_id(String evaluation_id) {
        this.evaluation_id = evaluation_id;
    }

    public String getEvalutaion_title() {
        return evalutaion_title;
    }

    public void setEvalutaion_title(String evalutaion_title) {
        this.evalutaion_title = evalutaion_title;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }



}
