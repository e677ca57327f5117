/*
 * Client side of the help desk's tags: needs Prototype (Event, Ajax, Element) and, for
 * select2Function, jQuery with select2 3.5.
 */
var AssetUtil = {
	currentForm: null,
	departmentSelect: null,

	/* DepartmentTag writes this right after its select, so the last select of the page is it. */
	setCurrentForm: function(form) {
		var selects = document.getElementsByTagName('select');
		AssetUtil.currentForm = form;
		AssetUtil.departmentSelect = selects[selects.length - 1];
	},

	/* Fills the department select with the departments of the account just chosen, keeping the chosen department when it is still listed. */
	verifyAndUpdateDepartment: function(event) {
		var department = AssetUtil.departmentSelect;
		new Ajax.Request('/departments.jsp', {
			method: 'get',
			parameters: { accountId: $F(Event.element(event)), dependentValue: $F(department) },
			onSuccess: function(transport) {
				var answer = new Element('div').update(transport.responseText).down('select');
				department.update(answer.innerHTML);
			}
		});
	}
};

/* Reacts to a change of the account header (AccountTag) as the variables that the tag writes say. */
function __add__accountChangeEvent() {
	var select = $('__persistentAccountId__select');
	var oldValue = select.value;
	Event.observe(select, 'change', function() {
		var validate = getValidateFunction();
		if (typeof validate == 'function' && validate() == false) {
			select.value = oldValue;
			return;
		}
		oldValue = select.value;
		var pageForm = typeof getpageFormElement == 'function' ? getpageFormElement() : null;
		if (updateHiddenField == 'true' && pageForm && pageForm[propertyEle]) {
			pageForm[propertyEle].value = select.value;
		}
		if (submitOnChange) {
			if (preSubmitFunction && preSubmitFunction != 'null') {
				window[preSubmitFunction]();
			}
			(pageForm || select.form).submit();
			return;
		}
		var dependent = getDependentTag();
		if (dependent && dependentFunctionCall && dependentFunctionCall != 'null') {
			var url = dependentFunctionCall + (dependentFunctionCall.indexOf('?') < 0 ? '?' : '&') + dependentParameters;
			new Ajax.Request(url, {
				method: 'get',
				parameters: { accountId: select.value, userId: userId, dependentValue: dependentValue,
					dependentDefaultSettings: dependentDefaultSettings, dependentAllSites: dependentAllSites },
				onSuccess: function(transport) {
					$(dependent).replace(transport.responseText);
					if (postAjaxFunction && postAjaxFunction != 'null') {
						window[postAjaxFunction]();
					}
				}
			});
		}
	});
}

/* Turns the hidden input of Select2Combo into a select2 search box, filled page by page from url. */
function select2Function(id, type, placeHolder, url, pageSize, minimumInputLength, quietMillis, width, paramValue, allowClear, userId) {
	jQuery('#' + id).select2({
		placeholder: placeHolder,
		allowClear: allowClear,
		minimumInputLength: parseInt(minimumInputLength, 10),
		width: width,
		ajax: {
			url: url,
			dataType: 'json',
			quietMillis: parseInt(quietMillis, 10),
			data: function(term, page) {
				return { type: type, q: term, page: page, pageSize: pageSize, paramValue: paramValue, userId: userId };
			},
			results: function(data) {
				return data;
			}
		}
	});
}
