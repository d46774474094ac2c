/*
 * Holds one workspace's name, description and data-source URL, plus two ordered lists: one of
 * templates and one of template sets, each looked up by name. Entries keep insertion order, and
 * nothing stops two entries from sharing a name. Each lookup scans its list and returns the first
 * entry whose name equals the key, or null if none does. getAllTemplateTypes joins both lists into
 * one array with the templates first. toString reports only the templates.
 */
package com.alvator.report.server.workspace;

import com.alvator.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Workspace {
    public Workspace(String name, String desc, String dsnurl) {
        m_Name = name;
        m_Description = desc;
        m_DsnUrl = dsnurl;
    }

    public void setName(String value) {
        m_Name = value;
    }
    public String getName() { return m_Name; }

    public void setDescription(String value) {
        m_Description = value;
    }
    public String getDescription() { return m_Description; }

    public void setDsnUrl(String value) {
        m_DsnUrl = value;
    }
    public String getDsnUrl() { return m_DsnUrl; }

    public void addTemplate(Template value) {
        // The name lookups below call getName on every stored element, so a null entry would make
        // them fail.
        Assert.notNull(value);
        m_Templates.add(value);
    }

    public void addTemplateSet(TemplateSet value) {
        Assert.notNull(value);
        m_TemplateSets.add(value);
    }

    public TemplateSet getTemplateSet(String key) {
        Assert.notNull(key);
        // The raw iterator needs a cast for each element, and the first match wins when names
        // repeat.
        for (Iterator iter = m_TemplateSets.iterator(); iter.hasNext(); ) {
            TemplateSet obj = (TemplateSet) iter.next();
            if (obj.getName().equals(key)) return obj;
        }

        return null;
    }

    public TemplateSet[] getAllTemplateSets() {
        // Raw List.toArray gives an Object[], so the elements are copied into a new typed array;
        // changing the returned array leaves the list alone.
        Object[] tmp = m_TemplateSets.toArray();
        TemplateSet[] values = new TemplateSet[tmp.length];
        for(int i = 0; i < tmp.length ; i++)
            values[i] = (TemplateSet) tmp[i];
        return values;
    }

    public Template getTemplate(String key) {
        Assert.notNull(key);
        Object[] objs = m_Templates.toArray();
        for (int i = 0; i < objs.length; i++) {
            Template obj = (Template) objs[i];
            if (obj.getName().equals(key)) return obj;
        }
        return null;
    }

    public void removeTemplate(String key) {
        Assert.notNull(key);
        // The cached size is safe only because the loop returns right after removing one element;
        // a missing key leaves the list unchanged.
        int size = m_Templates.size();
        for (int i = 0; i < size; i++) {
            Template obj = (Template) m_Templates.get(i);
            if (obj.getName().equals(key)) {
                m_Templates.remove(obj);
                return;
            }
        }
    }

    public Template[] getAllTemplates() {
        Object[] tmp = m_Templates.toArray();
        Template[] values = new Template[tmp.length];
        for(int i = 0; i < tmp.length ; i++)
            values[i] = (Template) tmp[i];
        return values;
    }

    public ITemplateType[] getAllTemplateTypes() {
        Object[] tmp = m_Templates.toArray();
        Object[] tmpSet = m_TemplateSets.toArray();
        // For example, 2 templates and 1 set give an array of 3, with the templates at 0 and 1 and
        // the set at 2.
        int totalSz = tmp.length + tmpSet.length;
        int pos = 0;
        ITemplateType[] values = new ITemplateType[totalSz];
        for(int i = 0; i < tmp.length ; i++)
            values[pos++] = (ITemplateType) tmp[i];
        for(int i = 0; i < tmpSet.length ; i++)
            values[pos++] = (ITemplateType) tmpSet[i];

        return values;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The output reads "Name:x Description:y DataSource:z", then a "Templates:" line, then one
        // line for each template.
        sb.append("Name:").append(m_Name).append(" ");
        sb.append("Description:").append(m_Description).append(" ");
        sb.append("DataSource:").append(m_DsnUrl).append("\n");
        sb.append("Templates:").append("\n");
        Template[] t = getAllTemplates();
        for (int i = 0; i < t.length; i++) {
            sb.append(t[i].toString()).append("\n");
        }
        return sb.toString();
    }

    private String m_Name;
    private String m_Description;
    private String m_DsnUrl;
    private List m_Templates = new ArrayList();
    private List m_TemplateSets = new ArrayList();
}
