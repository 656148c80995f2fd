// Plain map pages: draws the points the app fills into the page on a canvas, scaled to fit
// (no tiles), and tells the app through MyNewJavascriptInterface when the page is loaded or a
// draggable marker is moved.
var MapPlot = {
    bounds: null,
    fit: function (points) {
        var b = {minLat: 90, maxLat: -90, minLng: 180, maxLng: -180};
        points.forEach(function (p) {
            b.minLat = Math.min(b.minLat, p[0]); b.maxLat = Math.max(b.maxLat, p[0]);
            b.minLng = Math.min(b.minLng, p[1]); b.maxLng = Math.max(b.maxLng, p[1]);
        });
        var padLat = Math.max((b.maxLat - b.minLat) * 0.1, 0.005), padLng = Math.max((b.maxLng - b.minLng) * 0.1, 0.005);
        b.minLat -= padLat; b.maxLat += padLat; b.minLng -= padLng; b.maxLng += padLng;
        this.bounds = b;
    },
    canvas: function () {
        var c = document.getElementById('map');
        c.width = window.innerWidth; c.height = window.innerHeight;
        var ctx = c.getContext('2d');
        ctx.fillStyle = '#e8eef2'; ctx.fillRect(0, 0, c.width, c.height);
        return ctx;
    },
    toXY: function (p) {
        var c = document.getElementById('map'), b = this.bounds;
        return [(p[1] - b.minLng) / (b.maxLng - b.minLng) * c.width, (b.maxLat - p[0]) / (b.maxLat - b.minLat) * c.height];
    },
    toLatLng: function (x, y) {
        var c = document.getElementById('map'), b = this.bounds;
        return [b.maxLat - y / c.height * (b.maxLat - b.minLat), b.minLng + x / c.width * (b.maxLng - b.minLng)];
    },
    line: function (ctx, points, color) {
        ctx.strokeStyle = color; ctx.lineWidth = 4; ctx.beginPath();
        points.forEach(function (p, i) { var xy = MapPlot.toXY(p); if (i === 0) ctx.moveTo(xy[0], xy[1]); else ctx.lineTo(xy[0], xy[1]); });
        ctx.stroke();
    },
    marker: function (ctx, p, color, label) {
        var xy = this.toXY(p);
        ctx.fillStyle = color; ctx.beginPath(); ctx.arc(xy[0], xy[1], 9, 0, 2 * Math.PI); ctx.fill();
        if (label) { ctx.fillStyle = '#102a43'; ctx.font = '14px sans-serif'; ctx.fillText(label, xy[0] + 12, xy[1] + 5); }
    },
    loaded: function () {
        if (window.MyNewJavascriptInterface) MyNewJavascriptInterface.onLoaded();
    }
};
