/*
 * Holds one notification setting: a delivery method, enabled and send-when-offline flags,
 * free-text info, and a map of parameters keyed by parameter name. The id, version and audit
 * fields come from IdentificationAndVersionData, and the constructor passes the id up to it.
 * Comparison has three levels: isUniqueKeyEqual compares only ids, areSimpleFieldsEqual compares
 * the scalar fields, and equals combines super.equals, the scalar check and the parameter map. The
 * instance owns its parameter map: entries are copied in by the constructor and setParameters, and
 * callers only ever receive a read-only view.
 */
package com.syratec.svc.alerts.data;

import com.syratec.svc.common.data.IdentificationAndVersionData;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlertNotificationData
    extends IdentificationAndVersionData<AlertNotificationData>
{

    private String customInfo;
    private AlertNotificationMethod method;
    private boolean isEnabled;
    private boolean sendWhenOffline;

    /**
     * The map is final and created here, so it is never null. LinkedHashMap keeps insertion order,
     * so iteration and toString list parameters in the order they were added.
     */
    private final Map<AlertParameterName, AlertParameterData> parameters = new LinkedHashMap<>();

    public AlertNotificationData()
    {
    }

    public AlertNotificationData(Long id, String customInfo, AlertNotificationMethod method, boolean isEnabled, boolean sendWhenOffline, Map<AlertParameterName, AlertParameterData> parameters)
    {
        super(id);
        this.customInfo = customInfo;
        this.method = method;
        this.isEnabled = isEnabled;
        this.sendWhenOffline = sendWhenOffline;
        // A null map leaves the parameters empty instead of failing.
        if (parameters != null)
            this.parameters.putAll(parameters);
    }

    public String getCustomInfo()
    {
        return customInfo;
    }

    public void setCustomInfo(String customInfo)
    {
        this.customInfo = customInfo;
    }

    public AlertNotificationMethod getMethod()
    {
        return method;
    }

    public void setMethod(AlertNotificationMethod method)
    {
        this.method = method;
    }

    public boolean isEnabled()
    {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    public boolean isSendWhenOffline()
    {
        return sendWhenOffline;
    }

    public void setSendWhenOffline(boolean sendWhenOffline)
    {
        this.sendWhenOffline = sendWhenOffline;
    }

    public Map<AlertParameterName,AlertParameterData> getParameters()
    {
        // The returned view cannot be modified, so callers must change parameters through
        // addParameter, removeParameter or setParameters. It still reflects those later changes.
        return Collections.unmodifiableMap(parameters);
    }

    public void setParameters(Map<AlertParameterName,AlertParameterData> parameters)
    {
        // Clearing first makes this a full replacement rather than a merge. A null argument leaves
        // the map empty.
        this.parameters.clear();
        if (parameters != null)
            this.parameters.putAll(parameters);
    }

    public AlertParameterData addParameter(AlertParameterName parameterName, AlertParameterData parameter)
    {
        // Returns the value previously stored under this name, or null if there was none. Adding
        // an existing name overwrites its entry but keeps its original position.
        return this.parameters.put(parameterName, parameter);
    }

    public AlertParameterData removeParameter(AlertParameterName parameterName)
    {
        return this.parameters.remove(parameterName);
    }

    @Override
    public boolean isUniqueKeyEqual(AlertNotificationData other)
    {
        if (other == null)
            return false;
        // Two null ids count as equal, so any two notifications that have not been given an id
        // share the same key.
        if (getId() == null)
        {
            if (other.getId() != null)
                return false;
        }
        else if (!getId().equals(other.getId()))
            return false;
        return true;
    }

    @Override
    public boolean areSimpleFieldsEqual(AlertNotificationData other)
    {
        if (other == null)
            return false;
        // Compares only the method, the flags and customInfo. The id and the parameters are not
        // checked here.
        if (isEnabled != other.isEnabled)
            return false;
        if (method != other.method)
            return false;
        if (sendWhenOffline != other.sendWhenOffline)
            return false;
        if (customInfo == null)
        {
            if (other.customInfo != null)
                return false;
        }
        else if (!customInfo.equals(other.customInfo))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((customInfo == null) ? 0 : customInfo.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result + (isEnabled ? 1231 : 1237);
        result = prime * result + ((method == null) ? 0 : method.hashCode());
        result = prime * result + ((parameters == null) ? 0 : parameters.hashCode());
        result = prime * result + (sendWhenOffline ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Requires the exact same class, so an instance of a subclass never equals this one.
        if (getClass() != obj.getClass())
            return false;
        AlertNotificationData other = (AlertNotificationData) obj;
        // Parameters are compared last with Map.equals, which ignores insertion order.
        if (!areSimpleFieldsEqual(other))
            return false;
        if (parameters == null)
        {
            if (other.parameters != null)
                return false;
        }
        else if (!parameters.equals(other.parameters))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "AlertNotificationData [id=" + getId() + ", customInfo=" + customInfo +
               ", method=" + method +
               ", isEnabled=" + isEnabled + ", sendWhenOffline=" + sendWhenOffline +
               ", parameters=" + parameters + ", version=" + getVersion() +
               ", createdByUserId=" + getCreatedByUserId() +
               ", modifiedByUserId=" + getModifiedByUserId() +
               ", creationTimestamp=" + getCreationTimestamp() +
               ", modificationTimestamp=" + getModificationTimestamp() + "]";
    }

}
