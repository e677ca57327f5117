<%-- Answers the department refresh of asset.js: the department select of accountId, with dependentValue chosen. --%>
<%@ taglib uri="/WEB-INF/msp.tld" prefix="msp" %>
<msp:department property="${empty param.property ? 'deptId' : param.property}" styleId="${param.styleId}" accountId="${param.accountId}" value="${param.dependentValue}"/>
