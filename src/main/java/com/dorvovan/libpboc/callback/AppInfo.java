package com.dorvovan.libpboc.callback;

import java.util.List;

/**
 * Carries the candidate application list for application selection: display names beside the
 * details of each application, plus the isFirstSelect flag. Both lists are kept by reference and
 * start null until set.
 */
public class AppInfo {

    private boolean isFirstSelect;
    private List<String> appNameList;
    private List<CandidateAppInfo> appInfoList;

    public boolean isFirstSelect() {
        return isFirstSelect;
    }

    public void setIsFirstSelect(boolean isFirstSelect) {
        this.isFirstSelect = isFirstSelect;
    }

    public List<String> getAppNameList() {
        return appNameList;
    }

    public void setAppNameList(List<String> appNameList) {
        this.appNameList = appNameList;
    }

    public List<CandidateAppInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(List<CandidateAppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
