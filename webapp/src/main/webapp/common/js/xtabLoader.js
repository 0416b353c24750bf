/*
 * AIReport XTab(SpreadJS) viewer: the loader.
 * SpreadJSViewer writes, per table, xtabN_meta, window.xtabN (rows of cells) and config_xtabN,
 * and on window load calls aiXtabLoader.createBinder(id, meta, rows, config).
 */

//	<head>에 style 요소를 추가한다. (table별 context menu의 글꼴)
function appendStyleElement(css) {
	var style = document.createElement('style');
	style.type = 'text/css';
	style.appendChild(document.createTextNode(css));
	document.getElementsByTagName('head')[0].appendChild(style);
}

var aiXtabLoader = (function() {
	var binders = [];

	return {
		//	table 하나의 SpreadJS workbook을 만든다.
		createBinder: function(id, meta, rows, config) {
			var binder = new XtabBinder(id, meta, rows, config || {});
			binders.push(binder);
			//	모든 table이 만들어졌으면 root를 보인다.
			if (binders.length == $('.xtcontainer > div[id^=xtab]').length) {
				xtabBinded();
				for (var i = 0; i < binders.length; i++)
					binders[i].refresh();
			}
			return binder;
		},

		//	index 번째 binder, 또는 DOM 요소를 담고 있는 table의 binder
		getBinder: function(item) {
			if (typeof item === 'number')
				return binders[item];
			for (var i = 0; i < binders.length; i++) {
				if (binders[i].host === item || $.contains(binders[i].host, item))
					return binders[i];
			}
			return null;
		},

		//	table id(xtabN)의 binder
		getBinderFromID: function(id) {
			for (var i = 0; i < binders.length; i++) {
				if (binders[i].id === id)
					return binders[i];
			}
			return null;
		},

		binderCount: function() {
			return binders.length;
		}
	};
})();
