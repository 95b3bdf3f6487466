// Stand-in for UPM's plug-in licence: whether it is an evaluation licence.
package com.atlassian.upm.api.license.entity;

public interface PluginLicense {

    boolean isEvaluation();
}
