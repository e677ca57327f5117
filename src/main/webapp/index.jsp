<%@ page contentType="text/html;charset=UTF-8" %>
<%@ page import="com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="/WEB-INF/msp.tld" prefix="msp" %>
<!DOCTYPE html>
<html>
<head>
<title>Help desk</title>
<link rel="stylesheet" href="/webjars/select2/3.5.4/select2.css"/>
<script src="/webjars/prototype/1.7.3.0/prototype.js"></script>
<script src="/webjars/jquery/1.12.4/jquery.min.js"></script>
<script>jQuery.noConflict();</script>
<script src="/webjars/select2/3.5.4/select2.js"></script>
<script src="/scripts/asset.js"></script>
</head>
<body>
<form name="mainForm" method="post" action="/index.jsp">
<msp:account styleId="__persistentAccountId__select" userId="<%= String.valueOf(ServiceDeskUtil.getInstance().getUserId()) %>" showAllAccounts="true" submitOnChange="true" pageFormName="mainForm" formName="mainForm"/>
<p>Account: <msp:accountList property="accountId" styleId="accountId" value="0" showAllAccounts="true"/></p>
<p>Departments of that account: <msp:department property="deptId" styleId="deptId" accountId="0" syncFormName="mainForm" syncAccountTagName="accountId"/></p>
<p>Sites of the header's account: <msp:org property="siteId" accountId="${empty sessionScope.persistentAccountId ? '0' : sessionScope.persistentAccountId}" appendAccountName="true"/></p>
<p>Requesters of the header's account: <msp:users property="requesterId" accountId="${empty sessionScope.persistentAccountId ? '0' : sessionScope.persistentAccountId}"/></p>
<p>Search an account: <msp:select2 id="accountSearch" name="accountSearch" type="account" placeHolder="Type an account name" width="300px"/></p>
<msp:multiBox leftName="available" rightName="chosen" selectedProperty="chosenDays" leftTitle="Available" rightTitle="Chosen"
	leftValues="1#----#2#----#3#----#4#----#5" leftDisplayTexts="Monday#----#Tuesday#----#Wednesday#----#Thursday#----#Friday"
	leftMultiple="true" rightMultiple="true" showMoveAllAccCB="true" moveAllAccCBName="moveAll" moveAllAccCBValue="true" moveAllAccCBText="Move all"
	showGlobalCheckbox="true" globalCheckboxName="everyDay" globalCheckboxValue="true" globalCheckboxText="Every day"/>
<p><input type="submit" value="Save"/></p>
</form>
</body>
</html>
